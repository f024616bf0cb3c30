/*
 * Retrieves cash and value-account balances by forwarding each request to a Spring-injected DAO.
 * One method returns a list of balances over account, agency, company and institution ranges. The
 * other methods return a single balance: an aggregate, per account, by issue or by clearing. The
 * two entity-based methods unwrap the account's identifier before querying.
 */
package com.fenrevio.basementorservice.service.impl.saldocontavalores;

import com.fenrevio.basementor.constants.enums.contavalor.EnumConstContaValorTpSaldo;
import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.dao.impl.DaoSaldoContaValoresImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoContaValores;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSaldoContaValoresImpl extends ServiceGenericImpl implements ServiceSaldoContaValores {

    /**
     * Every method here reads balances through this injected DAO.
     */
    @Autowired
    private DaoSaldoContaValoresImpl daoSaldoConta;

    /**
     * All range bounds and flags pass through unchanged, so the DAO alone decides how nulls and
     * the two Short flags are treated.
     */
    public List<SaldoContaValores> findSaldoContasValores(
            Date dataInicial, Date dataFinal,
            Long idContaValorIn, Long idContaValorFim,
            Long idAgenciaVrIn, Long idAgenciaVrFim,
            Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmp, Long idInstituicaoValor,
            EnumConstContaValorTpSaldo tipoSaldo, Short exibirSaldoAnalitico, Short contaCompoeFlCaixa) {

        return daoSaldoConta.findSaldoContasValores(
                dataInicial, dataFinal,
                idContaValorIn, idContaValorFim,
                idAgenciaVrIn, idAgenciaVrFim,
                idEmpresaIn, idEmpresaFim, idGrupoEmp,  idInstituicaoValor, tipoSaldo, exibirSaldoAnalitico, contaCompoeFlCaixa);
    }

    /**
     * Omits account, agency and institution filters; the DAO returns one balance for the company
     * range or group rather than a list.
     */
    public SaldoContaValores findSaldoContasValores(Date dataInicial, Date dataFinal, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmp, EnumConstContaValorTpSaldo tipoSaldo, Short contaCompoeFlCaixa) {

        return daoSaldoConta.findSaldoContasValores(
                dataInicial, dataFinal,
                idEmpresaIn, idEmpresaFim, idGrupoEmp,
                tipoSaldo, contaCompoeFlCaixa);
    }

    /**
     * Single-account variant: one id replaces the account range while the agency and company
     * ranges remain.
     */
    public SaldoContaValores findSaldoContasValores(Date dataInicial, Date dataFinal,
                                                    Long idContaValor, Long idAgenciaVrIn,
                                                    Long idAgenciaVrFim, Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmp, Long idInstituicaoValor,
                                                    EnumConstContaValorTpSaldo tipoSaldo) {
        return daoSaldoConta.findSaldoContasValores(dataInicial, dataFinal, idContaValor, idAgenciaVrIn, idAgenciaVrFim, idEmpresaIn, idEmpresaFim, idGrupoEmp, idInstituicaoValor, tipoSaldo);
    }

    /**
     * Unwraps the id and reuses the Long overload below, so both entry points share one DAO query;
     * a null contaValor throws NullPointerException at getIdentificador.
     */
    public SaldoContaValores findSaldoEmissao(Date dataInicial, Date dataFinal, ContaValores contaValor) {
        return findSaldoEmissao(dataInicial, dataFinal, contaValor.getIdentificador());
    }

    /**
     * Unlike the issue lookup, this goes straight to the DAO with the unwrapped id.
     */
    public SaldoContaValores findSaldoCompensacao(Date dataInicial, Date dataFinal, ContaValores contaValor) {
        return daoSaldoConta.findSaldoCompensacao(dataInicial, dataFinal, contaValor.getIdentificador());
    }

    /**
     * Id-based issue balance; the entity overload above also ends here.
     */
    @Override
    public SaldoContaValores findSaldoEmissao(Date dataInicial, Date dataFinal, Long idContaValor) {
        return daoSaldoConta.findSaldoEmissao(dataInicial, dataFinal, idContaValor);
    }


}
