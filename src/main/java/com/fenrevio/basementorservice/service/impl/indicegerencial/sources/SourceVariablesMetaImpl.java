/*
 * Supplies account balances for an indicator calculation from the meta lines carried in the params
 * rather than from a service. getSaldoContabilGerencial finds the first meta line matching the
 * account and cost centre, and filtraSomaValoresMeta sums that line's values for the params'
 * interval. getValorLinha reads each indicator line's meta value.
 */
package com.fenrevio.basementorservice.service.impl.indicegerencial.sources;

import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.MetaControleGerLinha;
import com.fenrevio.basementor.model.vo.MetaControleGerLinhaVlr;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoorcamentario.ServicePlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.impl.saldocontagerencial.ServiceSaldoContaGerencialImpl;
import com.fenrevio.basementorservice.service.impl.saldocontavalores.ServiceSaldoContaValoresImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.Optional;

public class SourceVariablesMetaImpl extends SourceVariables {

    public SourceVariablesMetaImpl(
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
     * Returns 0.0 when the params hold no meta values or no line matches. Only the first matching
     * line is summed, so any later line for the same account and cost centre pair is ignored.
     */
    @Override
    protected Double getSaldoContabilGerencial(PlanoContaGerencial pc, CentroCusto cc) {
        if (getParams().getValoresMeta() == null) {
            return 0.0;
        }
        // A non-null cost centre must equal the line's cost centre, and the account must equal the
        // line's account.
        if (cc != null) {
            Optional<MetaControleGerLinha> find = getParams().getValoresMeta().getMetasLinhas().stream()
                    .filter(i -> {
                        return
                                ToolMethods.isEquals(cc, i.getCentroCusto())
                                        && ToolMethods.isEquals(pc, i.getPlanoContaGerencial());
                    }).findFirst();
            if (find.isPresent()) {
                return filtraSomaValoresMeta(find.get().getValoresLinhas());
            }
        } else {
            // With no cost centre, only lines whose own cost centre is also null count, so a null
            // cc does not add up the account's lines across cost centres.
            Optional<MetaControleGerLinha> find = getParams().getValoresMeta().getMetasLinhas().stream()
                    .filter(i -> {
                        return
                                i.getCentroCusto() == null
                                        && ToolMethods.isEquals(pc, i.getPlanoContaGerencial());
                    }).findFirst();
            if (find.isPresent()) {
                return filtraSomaValoresMeta(find.get().getValoresLinhas());
            }
        }
        return 0.0;
    }

    /**
     * Adds the meta value of each entry whose interval equals the params' interval. For example,
     * entries of 100 and 30 in that interval and 50 in another give 130.0, and no matching entry
     * gives 0.0.
     */
    private double filtraSomaValoresMeta(List<MetaControleGerLinhaVlr> valoresLinhas) {
        double soma = 0.0;
        for (MetaControleGerLinhaVlr vlr : valoresLinhas) {
            if (ToolMethods.isEquals(
                    vlr.getIntervaloControleGerPer(),
                    getParams().getIntervaloControleGerPer())) {
                soma += vlr.getValorMeta();
            }
        }
        return soma;
    }

    /**
     * Reads the meta figure stored on the line, matching the meta balances above.
     */
    @Override
    protected Double getValorLinha(IndiceGerencialCalculado.LinhaIndice ind) {
        return ind.getValorMeta();
    }
    
}
