/*
 * Computes IBS in two portions, municipal and state (UF), for invoice items, RPS and CT-e. Each
 * public calcular wraps its document in an IBSInterfaceCalculo adapter and calls calcularValores.
 * That method builds a CbsIbsParams for each portion from the item's tax model and classification,
 * hands it to the shared CompImpostoCbsIbs engine, and copies the result back through the
 * adapter's setters. The municipal pass always runs before the state pass. When the classification
 * enables the regular-regime group, an extra "Reg" pass follows each portion.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteItemIbs;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIbs;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsItemIbs;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.CompImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.constants.EnumConstNFeIncidenciaCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsCalculado;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.adapters.CteIBSCalcAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.adapters.ItemNotaPropriaIBSCalcAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.adapters.RpsIBSCalcAdapter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class SCompIBScalculo {

    /**
     * The engine instance is fetched through CompImpostoCbsIbs.get() when this object is created,
     * and every call on this instance uses it.
     */
    CompImpostoCbsIbs compCalculo = CompImpostoCbsIbs.get();

    /**
     * Makes sure the IBS holder exists before the adapter writes into it. An item whose IBS is
     * flagged for manual entry keeps its values as they are.
     */
    public void calcular(ItemNotaFiscalPropria item) throws ExceptionImpostoCbsIbs {
        if (item.getImpostoIBS() == null) {
            item.setImpostoIBS(new ItemNotaPropriaIbs());
        }
        if (ToolMethods.isAffirmative(item.getImpostoIBS().getInfomarManualmente())) {
            return;
        }
        calcularValores(new ItemNotaPropriaIBSCalcAdapter(item));
    }

    /**
     * No manual-entry check here: the RPS is always recalculated once its IBS holder exists.
     */
    public void calcular(Rps rps) throws ExceptionImpostoCbsIbs {
        if (rps.getImpostoIBS() == null) {
            rps.setImpostoIBS(new RpsItemIbs());
        }
        calcularValores(new RpsIBSCalcAdapter(rps));
    }

    /**
     * getCteVlrImpostos() must be non-null, because the IBS holder is created inside it.
     */
    public void calcular(Cte cte) throws ExceptionImpostoCbsIbs {
        if (cte.getCteVlrImpostos().getImpostoIBS() == null) {
            cte.getCteVlrImpostos().setImpostoIBS(new CteItemIbs());
        }
        calcularValores(new CteIBSCalcAdapter(cte));
    }

    /**
     * Without a classification or a tax model there is nothing to parametrize. The method then
     * returns, and the item's existing IBS values stay untouched.
     */
    protected void calcularValores(IBSInterfaceCalculo item) throws ExceptionImpostoCbsIbs {
        CbsIbsParams params = new CbsIbsParams();
        if (item.getClassificacaoTributariaCbsIbs() == null) {
            return;
        }
        if (item.getModeloFiscalCbsIbs() == null) {
            return;
        }
        //IBS Municipal
        buildCommonParamsIbsMun(item, params);
        CbsIbsCalculado calc = compCalculo.calcular(params.build());
        item.setAliquotaIBSMun(calc.getAliquota());
        item.setAliquotaEfetivaIBSMun(calc.getAliquotaEfetiva());
        // The state pass below writes this base field again, so the base left on the item is the
        // state pass's one.
        item.setValorBaseCalcIBS(calc.getBaseCalculo());
        item.setValorIBSMun(calc.getValor());
        item.setValorDiferimentoIBSMun(calc.getValorDiferimento());
        item.setAliquotaDiferimentoIBSMun(calc.getAliquotaDiferimento());
        item.setPercRedAliquotaIBSMun(calc.getPercRedAliquota());
        item.setPercRedBCIBSMun(calc.getPercRedBC());

        // Runs only when the classification flag is affirmative and a "Reg" classification exists.
        // It uses a fresh params object so the municipal rates and reductions set above do not
        // carry over, and only the effective rate and value are stored.
        if (ToolMethods.isAffirmative(item.getClassificacaoTributariaCbsIbs().getIndGrupoTribReg()) && (item.getClassificacaoTributariaCbsIbsReg() != null)) {
            params = new CbsIbsParams();
            buildCommonParamsIbsMunReg(item, params);
            calc = compCalculo.calcular(params.build());
            item.setAliquotaEfetivaIBSMunReg(calc.getAliquotaEfetiva());
            item.setValorIBSMunReg(calc.getValor());
        }

        //IBS UF
        buildCommonParamsIbsUF(item, params);
        calc = compCalculo.calcular(params.build());
        item.setAliquotaIBSUF(calc.getAliquota());
        item.setAliquotaEfetivaIBSUF(calc.getAliquotaEfetiva());
        item.setValorBaseCalcIBS(calc.getBaseCalculo());
        item.setValorIBSUF(calc.getValor());
        item.setValorDiferimentoIBSUF(calc.getValorDiferimento());
        item.setAliquotaDiferimentoIBSUF(calc.getAliquotaDiferimento());
        item.setPercRedAliquotaIBSUF(calc.getPercRedAliquota());
        item.setPercRedBCIBSUF(calc.getPercRedBC());

        // Mirrors the municipal "Reg" branch with the same condition, using the state rate and the
        // "Reg" classification's state rate reduction.
        if (ToolMethods.isAffirmative(item.getClassificacaoTributariaCbsIbs().getIndGrupoTribReg()) && (item.getClassificacaoTributariaCbsIbsReg() != null)) {
            params = new CbsIbsParams();
            buildCommonParamsIbsUFReg(item, params);
            calc = compCalculo.calcular(params.build());
            item.setAliquotaEfetivaIBSUFReg(calc.getAliquotaEfetiva());
            item.setValorIBSUFReg(calc.getValor());
        }
    }

    /**
     * Fills everything the two portions share. Each include flag in the tax model is a code mapped
     * through EnumConstModCbsIbsIndValorBC.get and tells the engine how that value enters the
     * base. The document's raw amounts and other taxes are copied as they are. The classification
     * argument decides incidence and whether to calculate, so the "Reg" passes can pass the "Reg"
     * classification.
     */
    void buildCommonParams(final IBSInterfaceCalculo item, CbsIbsParams params, ClassificacaoTributariaCbsIbs classificacao) {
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
        params.setModoArredondamento(item.getModoArredondamento());
        params.setTipoCalculo(item.getTipoCalculo());
        params.setPercRedBC(item.getPercRedBC());
        params.setQuantidade(item.getQuantidade());
        params.setTipoCalculo(item.getTipoCalculo());
        params.setValorDesconto(item.getValorDesconto());
        params.setValorDespAcess(item.getValorDespAcess());
        params.setValorFrete(item.getValorFrete());
        params.setValorSeguro(item.getValorSeguro());
        params.setVrProdServ(item.getValorProdutosServicos());
        params.setValorIss(item.getValorIss());
        params.setValorIcms(item.getValorIcms());
        params.setValorImpostoSeletivo(item.getImpostoSeletivo());
        params.setValorPis(item.getValorPis());
        params.setValorCofins(item.getValorCofins());
        params.setValorIpi(item.getValorIpi());
        params.setValorII(item.getValorImpostoImportacao());
        //Soma valor ICMS ST na base
        if (ToolMethods.isEquals(item.getModeloFiscalCbsIbs().getIncluiIcmsSTBC(), Short.valueOf(EnumConstModCbsIbsIndValorBC.SOMA.getCodigo()))) {
            params.setValorOutrosImpostosSoma(item.getValorIcmsST());
        }
        //Subtrai valor ICMS ST base
        else if (ToolMethods.isEquals(item.getModeloFiscalCbsIbs().getIncluiIcmsSTBC(), Short.valueOf(EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo()))) {
            params.setValorOutrosImpostosSubtrai(item.getValorIcmsST());
        }

        // The classification's incidence code is converted to the NFe incidence enum through its
        // code, so it needs a non-null incidence on the classification passed in.
        params.setIncidenciaCbsIbs(EnumConstNFeIncidenciaCbsIbs.valueOfCodigo(classificacao.getIncidenciaCbsIbs().getCodigo()));
        params.setCalcularCbsIbs(classificacao.getCalcularCbsIbs());
    }

    void buildCommonParamsIbsUF(final IBSInterfaceCalculo item, CbsIbsParams params) {
        buildCommonParams(item, params, item.getClassificacaoTributariaCbsIbs());
        params.setAliquota(item.getAliquotaIBSUF());
        params.setPercDiferimento(item.getAliquotaDiferimentoIBSUF());
        params.setPercRedAliquota(item.getPercRedAliquotaIBSUF());
    }

    void buildCommonParamsIbsMun(final IBSInterfaceCalculo item, CbsIbsParams params) {
        buildCommonParams(item, params, item.getClassificacaoTributariaCbsIbs());
        params.setAliquota(item.getAliquotaIBSMun());
        params.setPercDiferimento(item.getAliquotaDiferimentoIBSMun());
        params.setPercRedAliquota(item.getPercRedAliquotaIBSMun());
    }

    /**
     * "Reg" pass for the state portion: the rate comes from the item's "Reg" state rate and the
     * rate reduction from the "Reg" classification. No deferral percentage is set here.
     */
    void buildCommonParamsIbsUFReg(final IBSInterfaceCalculo item, CbsIbsParams params) {
        buildCommonParams(item, params, item.getClassificacaoTributariaCbsIbsReg());
        params.setAliquota(item.getAliquotaIBSUFReg());
        params.setPercRedAliquota(item.getClassificacaoTributariaCbsIbsReg().getPercRedAliquotaIBSUF());
    }

    /**
     * "Reg" pass for the municipal portion, built like the state one but with the municipal "Reg"
     * rate and the "Reg" classification's municipal rate reduction.
     */
    void buildCommonParamsIbsMunReg(final IBSInterfaceCalculo item, CbsIbsParams params) {
        buildCommonParams(item, params, item.getClassificacaoTributariaCbsIbsReg());
        params.setAliquota(item.getAliquotaIBSMunReg());
        params.setPercRedAliquota(item.getClassificacaoTributariaCbsIbsReg().getPercRedAliquotaIBSMun());
    }

}
