/*
 * Looks up management-account balances by delegating every query to a Spring-injected DAO. The
 * three range-based overloads pass their filters through unchanged and return whatever the DAO
 * returns. The entity-based method turns one account, one company and an optional cost center into
 * single-value ranges. It calls one of the range overloads and reduces the resulting list to a
 * single balance, substituting a fallback object when nothing comes back.
 */
package com.fenrevio.basementorservice.service.impl.saldocontagerencial;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.dao.impl.DaoSaldoContaGerencialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoContaGerencial;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSaldoContaGerencialImpl extends ServiceGenericImpl implements ServiceSaldoContaGerencial {

    /**
     * Shared by every method here; all balance lookups go through this DAO instance.
     */
    @Autowired
    private DaoSaldoContaGerencialImpl daoSaldoConta;

    /**
     * Ranges are inclusive start/end pairs as the DAO defines them; the list comes back exactly as
     * the DAO produced it.
     */
    @Override
    public List<SaldoContaGerencial> findSaldoGerencial(Date dataInicial, Date dataFinal, String codigoIn,
                                                        String codigoFim, Long idEmpInicial, Long idEmpFinal,
                                                        Short provInicial, Short provFinal, EnumTipoLancamentoCTBGerencial tipoLancamento, Short tipoData) {
        return daoSaldoConta.findSaldoGerencial(dataInicial, dataFinal, codigoIn, codigoFim, idEmpInicial, idEmpFinal, provInicial, provFinal, tipoLancamento,tipoData);
    }

    /**
     * Same query as above with an added cost-center id range, used when results must be limited to
     * cost centers.
     */
    @Override
    public List<SaldoContaGerencial> findSaldoGerencial(Date dataInicial, Date dataFinal, String codigoIn,
                                     String codigoFim, Long idEmpInicial, Long idEmpFinal,
                                     Short provInicial, Short provFinal, EnumTipoLancamentoCTBGerencial tipoLancamento, Short tipoData, Long idCCInicial, Long idCCFinal) {
        return daoSaldoConta.findSaldoGerencial(dataInicial, dataFinal, codigoIn, codigoFim, idEmpInicial, idEmpFinal, provInicial, provFinal, tipoLancamento,tipoData,idCCInicial, idCCFinal);
    }

    /**
     * Returns raw rows as maps rather than balance objects; the entry type is a Short code here
     * instead of the enum, and filtrarCC and grau go to the DAO unchanged.
     */
    @Override
    public List<Map> findSaldoGerencial(Date dataInicial, Date dataFinal, String codigoIn,
                                        String codigoFim, Long idEmpInicial, Long idEmpFinal,
                                        Short provInicial, Short provFinal, Short tipoLancamento, Short tipoData, Short filtrarCC, Long idCCInicial, Long idCCFinal, Short grau) {
        return daoSaldoConta.findSaldoGerencial(dataInicial, dataFinal, codigoIn, codigoFim, idEmpInicial, idEmpFinal, provInicial, provFinal, tipoLancamento,tipoData, filtrarCC, idCCInicial, idCCFinal, grau);
    }


    /**
     * Each range is collapsed to one value: the account code is both start and end, and so are the
     * company id and, when given, the cost-center id.
     */
    public SaldoContaGerencial findSaldoGerencial(Date dataInicial, Date dataFinal, PlanoContaGerencial planoContaGerencial,
                                                  Empresa empresa, short tipoLancInicial, short tipoLancFinal, EnumTipoLancamentoCTBGerencial tipoLancamento,
                                                  short tipoData, CentroCusto centroCusto) {
        // A null account skips the query entirely and yields a balance built by the no-argument
        // constructor.
        if(planoContaGerencial == null){
            return new SaldoContaGerencial();
        }
        List<SaldoContaGerencial> saldo;
        // A non-null cost center selects the twelve-argument overload with its id at both ends;
        // otherwise the ten-argument overload runs with no cost-center filter.
        if (centroCusto != null) {
            saldo = findSaldoGerencial(
                    dataInicial, dataFinal,
                    planoContaGerencial.getCodigo(), planoContaGerencial.getCodigo(),
                    empresa.getIdentificador(), empresa.getIdentificador(),
                    tipoLancInicial, tipoLancFinal,
                    tipoLancamento, tipoData, centroCusto.getIdentificador(), centroCusto.getIdentificador());
        } else {
            saldo = findSaldoGerencial(
                    dataInicial, dataFinal,
                    planoContaGerencial.getCodigo(), planoContaGerencial.getCodigo(),
                    empresa.getIdentificador(), empresa.getIdentificador(),
                    tipoLancInicial, tipoLancFinal,
                    tipoLancamento, tipoData);
        }
        // An empty or null result still gives the caller an object tied to the account: its
        // identifier narrowed to int (for example 15L becomes 15) and its code.
        if(saldo == null || saldo.isEmpty()){
            return new SaldoContaGerencial(planoContaGerencial.getIdentificador().intValue(), planoContaGerencial.getCodigo());
        }
        // Only the first row is used; any further rows from the DAO are ignored.
        return saldo.get(0);
    }
}
