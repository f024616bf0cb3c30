/*
 * Supplies account balances for an indicator calculation by querying
 * servicePlanejamentoOrcamentarioImpl with the interval held in the params, and reports each
 * indicator line's orcado value. Unlike the meta source, nothing is cached or read from the
 * params' lists, so every call goes to the service.
 */
package com.fenrevio.basementorservice.service.impl.indicegerencial.sources;

import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoorcamentario.ServicePlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.impl.saldocontagerencial.ServiceSaldoContaGerencialImpl;
import com.fenrevio.basementorservice.service.impl.saldocontavalores.ServiceSaldoContaValoresImpl;

public class SourceVariablesOrcadoImpl extends SourceVariables {

    public SourceVariablesOrcadoImpl(
            IndiceGerencialParams params, 
            ServiceSaldoContaValoresImpl serviceSaldoContaValores, 
            ServiceSaldoContaGerencialImpl serviceSaldoContaGerencial, 
            ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl,
            AuxBuildIndiceGerencial auxBuildIndiceGerencia,
            ServiceGrupoEmpresaImpl serviceGrupoEmpresa,
            ServiceEmpresaImpl serviceEmpresa){
        super(
            params, 
            serviceSaldoContaValores, 
            serviceSaldoContaGerencial, 
            servicePlanejamentoOrcamentarioImpl,
            auxBuildIndiceGerencia,
            serviceGrupoEmpresa,
            serviceEmpresa);
    }

    /**
     * The service overload is chosen by cost centre. With cc it passes the interval, account and
     * cost centre; without cc it passes only the interval and account, so the service alone
     * decides what a null cc covers.
     */
    @Override
    protected Double getSaldoContabilGerencial(PlanoContaGerencial pc, CentroCusto cc) {
        // The 0.0 start is replaced in both branches, so the result is whatever the service
        // returns.
        Double ret = 0.0;
        if (cc != null) {
            ret = servicePlanejamentoOrcamentarioImpl.getValorOrcado(getParams().getIntervaloControleGerPer(), pc, cc);
        } else {
            ret = servicePlanejamentoOrcamentarioImpl.getValorOrcado(getParams().getIntervaloControleGerPer(), pc);
        }
        return ret;
    }

    @Override
    protected Double getValorLinha(IndiceGerencialCalculado.LinhaIndice ind) {
        return ind.getValorOrcado();
    }
    
}
