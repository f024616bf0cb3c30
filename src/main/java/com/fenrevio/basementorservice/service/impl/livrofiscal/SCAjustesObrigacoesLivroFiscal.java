/*
 * Regenerates the automatic ICMS adjustment obligations of one fiscal book entry from the
 * adjustment configurations of a fiscal model. gerarAjustesIcmsDocFiscal first drops every
 * obligation not flagged as manual. When the model enables document adjustments, it then evaluates
 * each configuration's condition formula against the parameter map. Each hit finds or creates an
 * observation for the configuration's ObsFaturamento and, inside it, the obligation for the
 * product and adjustment type, then fills it from the value formulas. A map shared across the loop
 * tells whether an obligation was reused, so its amounts accumulate instead of being replaced.
 */
package com.fenrevio.basementorservice.service.impl.livrofiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ConfigAjusteIcmsDocFiscalModFiscal;
import com.fenrevio.basementor.model.vo.ConfiguracaoAjusteIcmsDocFiscal;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.ObservacaoLivroFiscal;
import com.fenrevio.basementor.model.vo.OutrasObrigLivroFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TipoAjusteICMSDocFiscal;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Holds no fields; SCompLivroFiscal creates one instance and calls it once per source after that
 * source's amounts are added to the entry.
 */
class SCAjustesObrigacoesLivroFiscal {

    public void gerarAjustesIcmsDocFiscal(
            LivroFiscal livro,
            ModeloFiscal modeloFiscal,
            Produto produto,
            Map<String, Object> mapParamsAjuste) throws ExceptionAvaliadorExpressoes {
        // Returns before the cleanup, so a missing model or product leaves the entry's existing
        // automatic adjustments in place.
        if (ToolMethods.isNull(modeloFiscal) || ToolMethods.isNull(produto)) {
            return;
        }
        if (ToolMethods.isNotNull(livro)) {
            // Obligations whose ajusteManual is not affirmative are removed from every
            // observation, so automatic adjustments are rebuilt on each call while manually
            // entered ones survive.
            livro.getObsLivroFiscal().forEach(obs -> obs.getOutrasObrigLivroFiscal().removeIf(obrig -> !ToolMethods.isAffirmative(obrig.getAjusteManual())));
        }
        // This is the entry's own list, so observations created during the loop are appended to it
        // and found again by later configurations.
        List<ObservacaoLivroFiscal> observacoes = livro.getObsLivroFiscal();
        if (ToolMethods.isEquals(modeloFiscal.getCriarAjustesDocumentoFiscal(), EnumConstantsMentorSimNao.SIM.getValue())) {
            gerarAjusteItemNotaTerceiros(mapParamsAjuste, modeloFiscal, produto, livro, observacoes, new HashMap());
        }
    }

    private void gerarAjusteItemNotaTerceiros(
            Map<String, Object> params,
            ModeloFiscal modeloFiscal,
            Produto produto,
            LivroFiscal livroFiscal,
            List<ObservacaoLivroFiscal> observacoes,
            HashMap achados) throws ExceptionAvaliadorExpressoes {
        for (ConfigAjusteIcmsDocFiscalModFiscal c : modeloFiscal.getConfiguracaoAjusteIcmsDocFiscal()) {
            ConfiguracaoAjusteIcmsDocFiscal confAjuste = c.getConfiguracaoAjusteIcmsDocFiscal();
            DTOResultCalcExpressoes found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaCondicaoAplicacao(), params, false);
            // A configuration applies only when its condition evaluates to exactly 1.0; a null
            // result or any other value skips it.
            if (ToolMethods.isNotNull(found) && ToolMethods.isEquals(found.getResultado(), 1.0)) {
                ObservacaoLivroFiscal observacaoLivroFiscal = createObservacaoLivroFiscal(observacoes, confAjuste.getObsFaturamento(), livroFiscal);
                ToolMethods.Pair<Boolean, OutrasObrigLivroFiscal> outrasObrigLivroFiscal = createOutrasObrigLivoFiscal(observacaoLivroFiscal.getOutrasObrigLivroFiscal(), confAjuste.getTipoAjusteIcmsDocFiscal(), produto, achados);
                outrasObrigLivroFiscal.getValue().setDescricaoComp(confAjuste.getDescricaoComplementar());
                outrasObrigLivroFiscal.getValue().setObservacaoLivroFiscal(observacaoLivroFiscal);
                // Reads the flag just stored under the same product-type key; it is true exactly
                // when the obligation came from the observation's list rather than being newly
                // created.
                Boolean achou = (Boolean) achados.get(outrasObrigLivroFiscal.getValue().getProduto().getIdentificador().toString() + "-" + outrasObrigLivroFiscal.getValue().getTipoAjusteIcmsDocFiscal().getIdentificador().toString());
                if (ToolMethods.isNotNull(confAjuste.getFormulaValorIcms())) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaValorIcms(), params, false);
                    // Example: two applying configurations with the same ObsFaturamento and
                    // adjustment type whose ICMS formulas give 10.0 and 5.0 first create one
                    // obligation at 10.0, then find it and raise it to 15.0; the outros value
                    // accumulates the same way.
                    outrasObrigLivroFiscal.getValue().setVlrIcmsIcmsST((achou ? outrasObrigLivroFiscal.getValue().getVlrIcmsIcmsST() + found.getResultado() : found.getResultado()));
                }
                if (ToolMethods.isNotNull(confAjuste.getFormulaValorOutros())) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaValorOutros(), params, false);
                    outrasObrigLivroFiscal.getValue().setVlrOutros(achou ? outrasObrigLivroFiscal.getValue().getVlrOutros() + found.getResultado() : found.getResultado());
                }
                if (ToolMethods.isNotNull(confAjuste.getFormulaAliqIcms())) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaAliqIcms(), params, false);
                    // The rate is not accumulated: the last applying configuration's rate wins, as
                    // does the complementary description set above.
                    outrasObrigLivroFiscal.getValue().setAliquotaIcms(found.getResultado());
                }
                // Reused obligations already sit in the list and were updated in place; only new
                // ones are appended, which also makes them findable by later configurations.
                if (!outrasObrigLivroFiscal.getKey()) {
                    observacaoLivroFiscal.getOutrasObrigLivroFiscal().add(outrasObrigLivroFiscal.getValue());
                }
            }
        }

    }

    /**
     * Returns this entry's observation with the same ObsFaturamento identifier, or creates one
     * whose text comes from CompOBSFaturamento and attaches it to the entry's list.
     */
    private ObservacaoLivroFiscal createObservacaoLivroFiscal(List<ObservacaoLivroFiscal> observacoes, ObsFaturamento obsFaturamento, LivroFiscal livroFiscal) {
        for (ObservacaoLivroFiscal ob : observacoes) {
            if (ob.getObsFaturamento().getIdentificador().equals(obsFaturamento.getIdentificador())
                    && ob.getLivroFiscal().equals(livroFiscal)) {
                return ob;
            }
        }
        ObservacaoLivroFiscal obs = new ObservacaoLivroFiscal();
        obs.setObsFaturamento(obsFaturamento);
        obs.setConteudo(Context.get(CompOBSFaturamento.class).getObservacao(obsFaturamento));
        obs.setLivroFiscal(livroFiscal);
        livroFiscal.getObsLivroFiscal().add(obs);
        return obs;
    }

    /**
     * Looks only at non-manual obligations (ajusteManual null or NAO) matching the product and
     * adjustment type identifiers; returns (true, match) or (false, a detached new obligation with
     * type and product set), leaving the caller to attach new ones.
     */
    private ToolMethods.Pair<Boolean, OutrasObrigLivroFiscal> createOutrasObrigLivoFiscal(List<OutrasObrigLivroFiscal> outrasObrigLivroFiscal, TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal, Produto produto, HashMap achados) {
        String key = produto.getIdentificador() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador();
        Optional<OutrasObrigLivroFiscal> obEncontrado = outrasObrigLivroFiscal
                .stream()
                .filter(ob -> ToolMethods.isNull(ob.getAjusteManual()) || ToolMethods.isEquals(ob.getAjusteManual(), EnumConstantsMentorSimNao.NAO.getValue()))
                .filter(ob -> ToolMethods.isEquals(ob.getProduto().getIdentificador(), produto.getIdentificador()))
                .filter(ob -> ToolMethods.isEquals(ob.getTipoAjusteIcmsDocFiscal().getIdentificador(), tipoAjusteIcmsDocFiscal.getIdentificador()))
                .findFirst();
        // records, per "produto-tipoAjuste", whether an existing non-manual adjustment was reused
        achados.put(key, obEncontrado.isPresent());
        return obEncontrado
                .map(ob -> new ToolMethods.Pair(true, ob))
                .orElseGet(() -> {
                    OutrasObrigLivroFiscal obNovo = new OutrasObrigLivroFiscal();
                    obNovo.setTipoAjusteIcmsDocFiscal(tipoAjusteIcmsDocFiscal);
                    obNovo.setProduto(produto);
                    return new ToolMethods.Pair(false, obNovo);
                });
    }

}
