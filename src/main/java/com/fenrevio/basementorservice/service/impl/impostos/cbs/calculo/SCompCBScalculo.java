/*
 * Computes CBS for an ItemNotaFiscalPropria, an Rps or a Cte by wrapping each in an adapter
 * implementing CBSInterfaceCalculo and passing it through one shared routine. Each entry point
 * first makes sure the document has a CBS holder to write into. The routine builds a CbsIbsParams
 * from the adapter's amounts, the fiscal model's base-inclusion flags and the classification. It
 * runs these through CompImpostoCbsIbs and copies the results back onto the document. When the
 * classification asks for the regular group and a Reg classification exists, a second run fills
 * the Reg fields.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteItemCbs;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaCbs;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsItemCbs;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.CompImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.constants.EnumConstNFeIncidenciaCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsCalculado;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsParams;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.adapters.CteCBSCalcAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.adapters.ItemNotaPropriaCBSCalcAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.adapters.RpsCBSCalcAdapter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class SCompCBScalculo {

    /**
     * The calculation component is obtained once per instance and reused by every call.
     */
    CompImpostoCbsIbs compCalculo = CompImpostoCbsIbs.get();

    public void calcular(ItemNotaFiscalPropria item) throws ExceptionImpostoCbsIbs {
        // Creates an empty CBS holder so the adapter has somewhere to store results.
        if (item.getImpostoCBS() == null) {
            item.setImpostoCBS(new ItemNotaPropriaCbs());
        }
        // When the item's CBS is flagged for manual entry, the calculation is skipped and the
        // typed values are left in place.
        if (ToolMethods.isAffirmative(item.getImpostoCBS().getInfomarManualmente())) {
            return;
        }
        calcularInternal(new ItemNotaPropriaCBSCalcAdapter(item));
    }

    public void calcular(Rps rps) throws ExceptionImpostoCbsIbs {
        if (rps.getImpostoCBS() == null) {
            rps.setImpostoCBS(new RpsItemCbs());
        }
        // Unlike the item overload, the Rps and Cte overloads have no manual-entry check and
        // always go on to the shared routine.
        calcularInternal(new RpsCBSCalcAdapter(rps));
    }

    public void calcular(Cte cte) throws ExceptionImpostoCbsIbs {
        // The CTE's CBS holder lives under its tax-values object, so getCteVlrImpostos() must be
        // non-null here.
        if (cte.getCteVlrImpostos().getImpostoCBS() == null) {
            cte.getCteVlrImpostos().setImpostoCBS(new CteItemCbs());
        }
        calcularInternal(new CteCBSCalcAdapter(cte));
    }

    private void calcularInternal(CBSInterfaceCalculo item) throws ExceptionImpostoCbsIbs {
        // Without a fiscal model or a classification there is nothing to parametrize, so the item
        // is left unchanged and no exception is raised.
        if (item.getModeloFiscalCbsIbs() == null) {
            return;
        }
        if (item.getClassificacaoTributariaCbsIbs() == null) {
            return;
        }

        // The main run takes the item's current CBS rate and rate reduction as inputs, and the
        // values the component returns then overwrite them.
        CbsIbsParams params = buildParams(item, item.getClassificacaoTributariaCbsIbs(), item.getAliquotaCBS(), item.getPercRedAliquotaCBS());
        CbsIbsCalculado calc = compCalculo.calcular(params.build());

        item.setAliquotaCBS(calc.getAliquota());
        item.setBaseCalculoCBS(calc.getBaseCalculo());
        item.setAliquotaEfetivaCBS(calc.getAliquotaEfetiva());
        item.setValorCBS(calc.getValor());
        item.setValorDiferimento(calc.getValorDiferimento());
        item.setAliquotaDiferimento(calc.getAliquotaDiferimento());
        item.setPercRedAliquota(calc.getPercRedAliquota());
        item.setPercRedBC(calc.getPercRedBC());
        // The Reg run happens only when the main classification's IndGrupoTribReg flag is
        // affirmative and a Reg classification is set. It reuses the item's amounts but takes its
        // rate reduction from the Reg classification, and it stores only the rate, effective rate
        // and value.
        if (ToolMethods.isAffirmative(item.getClassificacaoTributariaCbsIbs().getIndGrupoTribReg()) && item.getClassificacaoTributariaCbsIbsReg() != null) {
            params = buildParams(item, item.getClassificacaoTributariaCbsIbsReg(), item.getAliquotaCBSReg(), item.getClassificacaoTributariaCbsIbsReg().getPercRedAliquotaCBS());
            calc = compCalculo.calcular(params.build());
            item.setAliquotaCBSReg(calc.getAliquota());
            item.setAliquotaEfetivaCBSReg(calc.getAliquotaEfetiva());
            item.setValorCBSReg(calc.getValor());
        }
    }

    /**
     * Gathers one run's inputs. The rate and rate reduction come from the caller so the main and
     * Reg runs can differ, while deferral, amounts, rounding and other taxes always come from the
     * item.
     */
    private CbsIbsParams buildParams(CBSInterfaceCalculo item, ClassificacaoTributariaCbsIbs classificacao, Double aliquotaCbs, Double percRedAliquotaCbs) {
        CbsIbsParams params = new CbsIbsParams();
        params.setAliquota(aliquotaCbs);
        params.setPercRedAliquota(percRedAliquotaCbs);
        // Deferral is read from the item in both runs, independent of which classification is
        // passed in.
        params.setPercDiferimento(item.getAliquotaDiferimentoCbs());

        //--------------------------------------------------------------------------//
        //CONFIGURAÇÕES DO MODELO
        params.setIncluirFreteBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiFreteBC()));
        params.setIncluirSeguroBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiSeguroBC()));
        params.setIncluirValorDescontoBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiDescontoBC()));
        params.setIncluirValorDespAcessBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiDespAcessBC()));
        params.setIncluirValorCofinsBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiCofinsBC()));
        params.setIncluirValorPisBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiPisBC()));
        params.setIncluirValorIcmsBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiIcmsBC()));
        params.setIncluirValorIsBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiImpostoSeletivoBC()));
        params.setIncluirValorIssBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiIssBC()));
        params.setIncluirValorIpiBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiIpiBC()));
        params.setIncluirValorIIBC(EnumConstModCbsIbsIndValorBC.get(item.getModeloFiscalCbsIbs().getIncluiIIBC()));
        //--------------------------------------------------------------------------//

        params.setModoArredondamento(item.getModoArredondamento());
        // The item's own base reduction and base amounts are used unchanged by both runs.
        params.setPercRedBC(item.getPercRedBC());
        params.setQuantidade(item.getQuantidade());
        params.setTipoCalculo(item.getTipoCalculo());
        params.setValorDesconto(item.getValorDesconto());
        params.setValorDespAcess(item.getValorDespAcess());
        params.setValorFrete(item.getValorFrete());
        params.setValorSeguro(item.getValorSeguro());
        params.setVrProdServ(item.getValorProdutosServicos());

        // Incidence is converted from the classification's code, so getIncidenciaCbsIbs() must be
        // non-null for every classification passed in.
        params.setIncidenciaCbsIbs(EnumConstNFeIncidenciaCbsIbs.valueOfCodigo(classificacao.getIncidenciaCbsIbs().getCodigo()));
        params.setCalcularCbsIbs(classificacao.getCalcularCbsIbs());

        params.setValorIss(item.getValorIss());
        params.setValorIcms(item.getValorIcms());
        params.setValorImpostoSeletivo(item.getImpostoSeletivo());
        params.setValorPis(item.getValorPis());
        params.setValorCofins(item.getValorCofins());
        params.setValorIpi(item.getValorIpi());
        params.setValorII(item.getValorImpostoImportacao());

        // ICMS ST has no inclusion flag of its own in the params. With SOMA it is passed as an
        // amount to add, with SUBTRAI as an amount to subtract, and with any other code neither
        // field is set.
        if (ToolMethods.isEquals(item.getModeloFiscalCbsIbs().getIncluiIcmsSTBC(), EnumConstModCbsIbsIndValorBC.SOMA.getCodigo())) {
            params.setValorOutrosImpostosSoma(item.getValorIcmsST());
        } else if (ToolMethods.isEquals(item.getModeloFiscalCbsIbs().getIncluiIcmsSTBC(), EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo())) {
            params.setValorOutrosImpostosSubtrai(item.getValorIcmsST());
        }
        return params;
    }

}
