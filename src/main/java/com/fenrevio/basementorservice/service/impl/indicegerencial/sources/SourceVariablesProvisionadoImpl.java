/*
 * Supplies provisionado balances for an indicator calculation from balances fetched through
 * serviceSaldoContaGerencial, summing getSaldoAtualProv over the matching records. With a cost
 * centre, getSaldosPorCentroCusto queries that account and cost centre on each call. Without one,
 * getSaldos loads one wide list once, keeps it in saldosContasGerenciais and filters it by account
 * code. Both fetches widen to every company of the starting company's group when the company
 * filter is GRUPO_EMPRESA. canUse turns off three token types for this source, and getValorLinha
 * reads each line's provisionado value.
 */
package com.fenrevio.basementorservice.service.impl.indicegerencial.sources;

import com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria.EnumConstFiltroAnaliseOrcamentaria;
import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoorcamentario.ServicePlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.impl.saldocontagerencial.ServiceSaldoContaGerencialImpl;
import com.fenrevio.basementorservice.service.impl.saldocontavalores.ServiceSaldoContaValoresImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

public class SourceVariablesProvisionadoImpl extends SourceVariables {

    /**
     * Starts as the balances passed in the params and is replaced by getSaldos when null or empty.
     * It holds the unfiltered list shared by every call made without a cost centre.
     */
    private List<SaldoContaGerencial> saldosContasGerenciais;

    public SourceVariablesProvisionadoImpl(
            IndiceGerencialParams params, 
            ServiceSaldoContaValoresImpl serviceSaldoContaValores, 
            ServiceSaldoContaGerencialImpl serviceSaldoContaGerencial,
            ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl,
            AuxBuildIndiceGerencial auxBuildIndiceGerencia,
            ServiceGrupoEmpresaImpl serviceGrupoEmpresa,
            ServiceEmpresaImpl serviceEmpresa) {
        super(
            params,
            serviceSaldoContaValores,
            serviceSaldoContaGerencial,
            servicePlanejamentoOrcamentarioImpl,
            auxBuildIndiceGerencia,
            serviceGrupoEmpresa,
            serviceEmpresa);
        // Taking the params' list lets a caller hand in balances already loaded, so getSaldos
        // skips the service query when that list is non-empty.
        saldosContasGerenciais = params.getSaldosContasGerenciais();
    }

    @Override
    protected Double getSaldoContabilGerencial(PlanoContaGerencial pc, CentroCusto cc) {
        double ret = 0.0;
        List<SaldoContaGerencial> saldos = null;
        // With a cost centre, the query itself is narrowed to pc and cc, so every returned record
        // is summed without further checks.
        if (cc != null) {
            saldos = getSaldosPorCentroCusto(pc, cc);
            for (SaldoContaGerencial i : saldos) {
                ret += i.getSaldoAtualProv();
            }
        } else {
            // Without a cost centre, the cached list is scanned. Records with a null code are
            // skipped, and codes match after trimming and ignoring case, so ' ab01 ' matches
            // 'AB01'.
            saldos = getSaldos();
            for (SaldoContaGerencial i : saldos) {
                if (i.getCodigo() != null) {
                    if (i.getCodigo().trim().equalsIgnoreCase(pc.getCodigo().trim())) {
                        ret += i.getSaldoAtualProv();
                    }
                }
            }
        }
        return ret;
    }
    
    // Loads the balances only when none were given or loaded yet, then reuses them
    private List getSaldos(){
        if (this.saldosContasGerenciais == null || this.saldosContasGerenciais.isEmpty()) {
            if (!ToolMethods.isNull(getParams().getFiltroEmpresa())
                    && ToolMethods.isEquals(getParams().getFiltroEmpresa(), EnumConstFiltroAnaliseOrcamentaria.GRUPO_EMPRESA)) {
                List<SaldoContaGerencial> aux = new ArrayList<>();
                // Group mode looks up the company with idEmpInicial, takes all companies of its
                // group and queries each with its own identifier as both company bounds,
                // concatenating the results. idEmpFinal is not used here.
                List<Empresa> empresas = serviceGrupoEmpresa.getEmpresasGrupo(serviceEmpresa.get(getParams().getIdEmpInicial()).getGrupoEmpresa());
                for (Empresa i : empresas) {
                    // The fixed code bounds sit where getSaldosPorCentroCusto passes pc's code
                    // twice, so this list spans far more than one account and is narrowed by code
                    // in getSaldoContabilGerencial.
                    aux.addAll(serviceSaldoContaGerencial.findSaldoGerencial(
                            getParams().getDataInicial(),
                            getParams().getDataFinal(),
                            "010000000000000",
                            "999999999999999",
                            i.getIdentificador(),
                            i.getIdentificador(),
                            getParams().getProvisionadoInicial(),
                            getParams().getProvisionadoFinal(),
                            getParams().getTipoLancamento(),
                            getParams().getTipoData()
                            
                    ));
                }
                this.saldosContasGerenciais = aux;
            } else {
                // Outside group mode, a single query covers the company range from idEmpInicial to
                // idEmpFinal.
                this.saldosContasGerenciais = serviceSaldoContaGerencial.findSaldoGerencial(
                        getParams().getDataInicial(),
                        getParams().getDataFinal(),
                        "010000000000000",
                        "999999999999999",
                        getParams().getIdEmpInicial(),
                        getParams().getIdEmpFinal(),
                        getParams().getProvisionadoInicial(),
                        getParams().getProvisionadoFinal(),
                        getParams().getTipoLancamento(),
                        getParams().getTipoData()
                );
            }
        }
        return this.saldosContasGerenciais;
    }
    
    /**
     * Returns the balances of one account and cost centre, each passed as both lower and upper
     * bound. The result is not cached, so every call queries the service again, once per group
     * company in group mode.
     */
    private List getSaldosPorCentroCusto(PlanoContaGerencial pc, CentroCusto cc){
        List<SaldoContaGerencial> aux = new ArrayList<>();
        if (!ToolMethods.isNull(getParams().getFiltroEmpresa()) 
                && ToolMethods.isEquals(getParams().getFiltroEmpresa(), EnumConstFiltroAnaliseOrcamentaria.GRUPO_EMPRESA)) {
            List<Empresa> empresas = serviceGrupoEmpresa.getEmpresasGrupo(serviceEmpresa.get(getParams().getIdEmpInicial()).getGrupoEmpresa());
            for (Empresa i : empresas) {
                aux.addAll(serviceSaldoContaGerencial.findSaldoGerencial(
                        getParams().getDataInicial(),
                        getParams().getDataFinal(),
                        pc.getCodigo(),
                        pc.getCodigo(),
                        i.getIdentificador(),
                        i.getIdentificador(),
                        getParams().getProvisionadoInicial(),
                        getParams().getProvisionadoFinal(),
                        getParams().getTipoLancamento(),
                        getParams().getTipoData(),
                        cc.getIdentificador(),
                        cc.getIdentificador()
                ));
            }
        } else {
            aux = serviceSaldoContaGerencial.findSaldoGerencial(
                    getParams().getDataInicial(),
                    getParams().getDataFinal(),
                    pc.getCodigo(),
                    pc.getCodigo(),
                    getParams().getIdEmpInicial(),
                    getParams().getIdEmpFinal(),
                    getParams().getProvisionadoInicial(),
                    getParams().getProvisionadoFinal(),
                    getParams().getTipoLancamento(),
                    getParams().getTipoData(),
                    cc.getIdentificador(),
                    cc.getIdentificador()
            );
        }
        return aux;
    }

    /**
     * VARIAVEL and the initial and final conta valores tokens are refused for this source; every
     * other token type is accepted.
     */
    @Override
    protected boolean canUse(AuxBuildIndiceGerencial.TokenType token) {
        switch (token.getType()) {
            case VARIAVEL:
                return Boolean.FALSE;
            case VALOR_INICIAL_CONTA_VALORES:
                return Boolean.FALSE;
            case VALOR_FINAL_CONTA_VALORES:
                return Boolean.FALSE;
            default:
                return Boolean.TRUE;
        }
    }

    /**
     * Reads the provisionado figure stored on the line.
     */
    @Override
    protected Double getValorLinha(IndiceGerencialCalculado.LinhaIndice ind) {
        return ind.getValorProvisionado();
    }
    
}
