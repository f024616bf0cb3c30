/*
 * Spring service behind ServiceSaldoConta that reads accounting account balances by passing every
 * argument, in the same order, to DaoSaldoContaImpl and returning its result unchanged. The
 * methods come in pairs: one filters by a dataInicial/dataFinal range, while the Encerramento
 * variant takes a single dataEncerramento. Results come back as SaldoContaContabil objects, as raw
 * Map rows, or as one balance for a single account. All take an initial and final CentroResultado
 * id, and the list variants also an initial and final account code.
 */
package com.fenrevio.basementorservice.service.impl.saldoconta;

import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsNivelContaRet;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsOrdenacao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoRetorno;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementorservice.dao.impl.DaoSaldoContaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoConta;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSaldoContaImpl extends ServiceGenericImpl implements ServiceSaldoConta {

    /**
     * Field-injected by Spring, so the instance must come from the Spring context; a hand-built
     * instance leaves this null and every method then throws NullPointerException.
     */
    @Autowired
    private DaoSaldoContaImpl daoSaldoConta;


    @Override
    public List<SaldoContaContabil> findSaldosConta(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal, Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        // tipoSaldoRet, tipoSaldo, nivel and ordenacao are enum options handed through to the DAO,
        // which decides how they shape the query; this layer applies no defaults.
        return daoSaldoConta.findSaldosConta(idCentroResultadoInicial, idCentroResultadoFinal, contaInicial, contaFinal, dataInicial, dataFinal, grupoEmpresa, tipoSaldoRet, tipoSaldo, nivel, ordenacao);
    }

    @Override
    public List<SaldoContaContabil> findSaldosContaEncerramento(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal, Date dataEncerramento, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        // Takes one dataEncerramento in place of the dataInicial/dataFinal pair and calls the
        // DAO's separate encerramento query.
        return daoSaldoConta.findSaldosContaEncerramento(idCentroResultadoInicial, idCentroResultadoFinal, contaInicial, contaFinal, dataEncerramento, grupoEmpresa, tipoSaldoRet, tipoSaldo, nivel, ordenacao);
    }

    @Override
    public List<Map> findSaldosContaMap(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal, Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        // Same filters as findSaldosConta, but rows come back as untyped Map instances, so callers
        // read columns by key rather than through SaldoContaContabil.
        return daoSaldoConta.findSaldosContaMap(idCentroResultadoInicial, idCentroResultadoFinal, contaInicial, contaFinal, dataInicial, dataFinal, grupoEmpresa, tipoSaldoRet, tipoSaldo, nivel, ordenacao);
    }

    @Override
    public List<Map> findSaldosContaMapEncerramento(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal, Date dataEncerramento, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRetorno, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        return daoSaldoConta.findSaldosContaMapEncerramento(idCentroResultadoInicial, idCentroResultadoFinal, contaInicial, contaFinal, dataEncerramento, grupoEmpresa, tipoSaldoRetorno, tipoSaldo, nivel, ordenacao);
    }

    @Override
    public SaldoContaContabil findSaldoContaUnica(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaContabil, Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldo tipoSaldo) {
        // Narrows to one contaContabil instead of an account range and returns a single
        // SaldoContaContabil; it takes no return type, level or ordering enums.
        return daoSaldoConta.findSaldoContaUnica(idCentroResultadoInicial, idCentroResultadoFinal, contaContabil, dataInicial, dataFinal, grupoEmpresa, tipoSaldo);
    }

    @Override
    public SaldoContaContabil findSaldoContaUnicaEncerramento(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaContabil, Date dataEncerramento, Long grupoEmpresa, EnumConstantsTipoSaldo tipoSaldo) {
        // Encerramento counterpart of findSaldoContaUnica, taking the single closing date instead
        // of a range.
        return daoSaldoConta.findSaldoContaUnicaEncerramento(idCentroResultadoInicial, idCentroResultadoFinal, contaContabil, dataEncerramento, grupoEmpresa, tipoSaldo);
    }

    public List<SaldoContaContabil> findSaldosConta(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal, Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao, EncerramentoContabil encerramentoContabil) {
        return daoSaldoConta.findSaldosConta(idCentroResultadoInicial, idCentroResultadoFinal, contaInicial, contaFinal, dataInicial, dataFinal, grupoEmpresa, tipoSaldoRet, tipoSaldo, nivel, ordenacao);
    }

    public List<SaldoContaContabil> findSaldosContaEnc(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial, String contaFinal, Date dataInicial, Date dataFinal, Long grupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRet, EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao, EncerramentoContabil encerramentoContabil) {
        // Unlike findSaldosContaEncerramento, keeps the dataInicial/dataFinal range and calls the
        // DAO's own findSaldosContaEnc query.
        return daoSaldoConta.findSaldosContaEnc(idCentroResultadoInicial, idCentroResultadoFinal, contaInicial, contaFinal, dataInicial, dataFinal, grupoEmpresa, tipoSaldoRet, tipoSaldo, nivel, ordenacao);
    }
}
