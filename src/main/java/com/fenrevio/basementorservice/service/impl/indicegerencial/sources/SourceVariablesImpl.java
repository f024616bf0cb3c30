/*
 * Supplies account balances by summing saldoAtual over rows returned by the management-balance
 * service, and returns line values exactly as stored. Whole-account lookups share one list loaded
 * once across all account codes and filter it by code. Cost-center lookups issue a fresh query
 * narrowed to one account and one cost center on every call. Both paths branch the same way on the
 * company filter. For GRUPO_EMPRESA, they expand the group of the company idEmpInicial and query
 * each member company. Otherwise they query the idEmpInicial..idEmpFinal range.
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

public class SourceVariablesImpl extends SourceVariables {

    /**
     * Cache for whole-account lookups, seeded from params. While it is null or empty, getSaldos
     * reloads it, so a load that returns no rows is repeated on the next call.
     */
    private List<SaldoContaGerencial> saldosContasGerenciais;

    public SourceVariablesImpl(IndiceGerencialParams params,
                               ServiceSaldoContaValoresImpl serviceSaldoContaValores,
                               ServiceSaldoContaGerencialImpl serviceSaldoContaGerencial,
                               ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl,
                               AuxBuildIndiceGerencial auxBuildIndiceGerencia,
                               ServiceGrupoEmpresaImpl serviceGrupoEmpresa,
                               ServiceEmpresaImpl serviceEmpresa) {
        super(params, serviceSaldoContaValores, serviceSaldoContaGerencial,
                servicePlanejamentoOrcamentarioImpl, auxBuildIndiceGerencia,
                serviceGrupoEmpresa, serviceEmpresa);
        // A list already present in params is reused as is, and no query is made for whole-account
        // balances.
        saldosContasGerenciais = params.getSaldosContasGerenciais();
    }

    @Override
    protected Double getSaldoContabilGerencial(PlanoContaGerencial pc, CentroCusto cc) {
        double ret = 0;
        List<SaldoContaGerencial> saldos = null;
        if (pc == null) {
            return 0.0;
        }
        // The cost-center query is already narrowed to this account code and cost center, so every
        // returned row is summed without filtering on the code again.
        if (cc != null) {
            saldos = getSaldosPorCentroCusto(pc, cc);
            for (SaldoContaGerencial saldo : saldos) {
                ret += saldo.getSaldoAtual();
            }
        } else {
            // The shared list covers all accounts, so rows are matched by code, trimmed and
            // compared without regard to case. For example, " 3.01 " matches "3.01". Rows or
            // accounts with a null code are skipped.
            for (SaldoContaGerencial saldo : getSaldos()) {
                if (saldo.getCodigo() != null && pc.getCodigo() != null &&
                        saldo.getCodigo().trim().equalsIgnoreCase(pc.getCodigo().trim())) {
                    ret += saldo.getSaldoAtual();
                }
            }
        }
        return ret;
    }

    private List<SaldoContaGerencial> getSaldos() {
        if (saldosContasGerenciais == null || saldosContasGerenciais.isEmpty()) {
            if (!ToolMethods.isNull(getParams().getFiltroEmpresa())
                    && ToolMethods.isEquals(getParams().getFiltroEmpresa(), EnumConstFiltroAnaliseOrcamentaria.GRUPO_EMPRESA)) {
                List<SaldoContaGerencial> aux = new ArrayList<>();
                // The group comes from the company identified by idEmpInicial, and idEmpFinal is
                // not used in this branch. Each member company is queried with its own identifier
                // as both bounds, and the results are concatenated.
                List<Empresa> empresas = serviceGrupoEmpresa.getEmpresasGrupo(serviceEmpresa.get(getParams().getIdEmpInicial()).getGrupoEmpresa());
                for (Empresa empresa : empresas) {
                    aux.addAll(serviceSaldoContaGerencial.findSaldoGerencial(
                            getParams().getDataInicial(),
                            getParams().getDataFinal(),
                            "010000000000000",
                            "999999999999999",
                            empresa.getIdentificador(),
                            empresa.getIdentificador(),
                            getParams().getProvisionadoInicial(),
                            getParams().getProvisionadoFinal(),
                            getParams().getTipoLancamento(),
                            getParams().getTipoData()));
                }
                saldosContasGerenciais = aux;
            } else {
                // Without the group filter, a single query covers the company range from
                // idEmpInicial to idEmpFinal.
                saldosContasGerenciais = serviceSaldoContaGerencial.findSaldoGerencial(
                        getParams().getDataInicial(),
                        getParams().getDataFinal(),
                        "010000000000000",
                        "999999999999999",
                        getParams().getIdEmpInicial(),
                        getParams().getIdEmpFinal(),
                        getParams().getProvisionadoInicial(),
                        getParams().getProvisionadoFinal(),
                        getParams().getTipoLancamento(),
                        getParams().getTipoData());
            }
        }
        return saldosContasGerenciais;
    }

    /**
     * Uses the account code as both account bounds and the cost-center identifier as both
     * cost-center bounds, so each call fetches only that account in that cost center. Nothing is
     * cached.
     */
    private List<SaldoContaGerencial> getSaldosPorCentroCusto(PlanoContaGerencial pc, CentroCusto cc) {
        List<SaldoContaGerencial> aux = new ArrayList<>();
        if (!ToolMethods.isNull(getParams().getFiltroEmpresa())
                && ToolMethods.isEquals(getParams().getFiltroEmpresa(), EnumConstFiltroAnaliseOrcamentaria.GRUPO_EMPRESA)) {
            List<Empresa> empresas = serviceGrupoEmpresa.getEmpresasGrupo(serviceEmpresa.get(getParams().getIdEmpInicial()).getGrupoEmpresa());
            for (Empresa empresa : empresas) {
                aux.addAll(serviceSaldoContaGerencial.findSaldoGerencial(
                        getParams().getDataInicial(),
                        getParams().getDataFinal(),
                        pc.getCodigo(),
                        pc.getCodigo(),
                        empresa.getIdentificador(),
                        empresa.getIdentificador(),
                        getParams().getProvisionadoInicial(),
                        getParams().getProvisionadoFinal(),
                        getParams().getTipoLancamento(),
                        getParams().getTipoData(),
                        cc.getIdentificador(),
                        cc.getIdentificador()));
            }
        } else {
            // A single range query replaces the per-company loop when the filter is not
            // GRUPO_EMPRESA.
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
                    cc.getIdentificador());
        }
        return aux;
    }

    /**
     * Line tokens resolve to the line's stored value, with no transformation.
     */
    @Override
    protected Double getValorLinha(IndiceGerencialCalculado.LinhaIndice ind) {
        return ind.getValor();
    }

}
