/*
 * Generates ICMS document adjustments for own-issue invoice items and attaches them to each fiscal
 * book. For each book entry, only items whose fiscal model enables adjustments are processed. Each
 * configured adjustment is checked by evaluating its condition formula against a map holding the
 * item, its invoice, its book item link and its product. A passing adjustment goes under one
 * observation per billing note and one adjustment record per product and adjustment type, reusing
 * records already present. Its value formulas then set or add to that record, and a per-book map
 * tracks which product/type records were already touched so repeated hits accumulate instead of
 * overwriting.
 */
package com.fenrevio.basementorservice.components.notapropria.ajustes;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.LivroFiscalItem;
import com.fenrevio.basementor.model.vo.ConfigAjusteIcmsDocFiscalModFiscal;
import com.fenrevio.basementor.model.vo.ConfiguracaoAjusteIcmsDocFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.ObservacaoLivroFiscal;
import com.fenrevio.basementor.model.vo.OutrasObrigLivroFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TipoAjusteICMSDocFiscal;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CompAjustesIcmsDocFiscalNotaPropria extends BaseMethods {

    /**
     * Walks each book item and its own-invoice items, skipping any item whose fiscal model flag
     * does not equal the SIM value.
     */
    public void gerarAjustesIcmsDocFiscal(
            List<LivroFiscalItem> livrosItens) throws ExceptionAvaliadorExpressoes {
        for (LivroFiscalItem l : livrosItens) {
            // A fresh map for each book item, so accumulation of product/type values never spans
            // two books; its keys are "productId-typeId" strings.
            HashMap h = new HashMap();
            // These are the observations already on the book; createObservacaoLivroFiscal searches
            // them so that an observation for the same billing note is reused.
            List<ObservacaoLivroFiscal> observacoes = l.getLivroFiscal().getObsLivroFiscal();
            for (ItemNotaFiscalPropria i : l.getItensNotaPopria()) {
                if (i.getModeloFiscal().getCriarAjustesDocumentoFiscal().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                    gerarAjusteItemNotaPropria(i, l.getLivroFiscal(), observacoes, h);
                }
            }
        }
    }

    /**
     * Applies every adjustment configuration of the item's fiscal model whose condition formula
     * evaluates to 1.0, writing the computed values into a shared adjustment record.
     */
    private void gerarAjusteItemNotaPropria(
            ItemNotaFiscalPropria i,
            LivroFiscal livroFiscal,
            List<ObservacaoLivroFiscal> observacoes, HashMap h) throws ExceptionAvaliadorExpressoes {

        Map values = buildMapItemNotaPropria(i);

        for (ConfigAjusteIcmsDocFiscalModFiscal c : i.getModeloFiscal().getConfiguracaoAjusteIcmsDocFiscal()) {
            ConfiguracaoAjusteIcmsDocFiscal confAjuste = c.getConfiguracaoAjusteIcmsDocFiscal();
            // A null result, or any result other than 1.0 as judged by isEquals, skips this
            // configuration.
            DTOResultCalcExpressoes found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaCondicaoAplicacao(), values, false);
            if (found != null && isEquals(found.getResultado(), 1.0)) {
                ObservacaoLivroFiscal ob = createObservacaoLivroFiscal(observacoes, confAjuste.getObsFaturamento(), livroFiscal);
                OutrasObrigLivroFiscal obl = createOutrasObrigLivoFiscal(ob, confAjuste.getTipoAjusteIcmsDocFiscal(), i.getProduto(), h);
                obl.setDescricaoComp(confAjuste.getDescricaoComplementar());
                Boolean achou;
                obl.setObservacaoLivroFiscal(ob);
                // This flag was set just before by createOutrasObrigLivoFiscal: null or false
                // means this is the first touch in this book, so values are overwritten; true
                // means the record already received values, so they are added.
                achou = (Boolean) h.get(obl.getProduto().getIdentificador().toString()+'-'+obl.getTipoAjusteIcmsDocFiscal().getIdentificador().toString());
                // Example: for product 10 and type 3, the first item yields 50, so the record is
                // set to 50 and the flag is false. A second item finds the same record, the flag
                // becomes true, and 30 is added, giving 80. Each formula is optional; a null
                // formula leaves its field unchanged.
                if (confAjuste.getFormulaValorIcms() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaValorIcms(), values, false);
                    if (achou != null && achou) {
                        obl.setVlrIcmsIcmsST(obl.getVlrIcmsIcmsST() + found.getResultado());
                    } else {
                        obl.setVlrIcmsIcmsST(found.getResultado());
                    }
                }
                if (confAjuste.getFormulaBCIcms() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaBCIcms(), values, false);
                    if (achou != null && achou) {
                        obl.setVlrBCIcmsIcmsST(obl.getVlrBCIcmsIcmsST() + found.getResultado());
                    } else {
                        obl.setVlrBCIcmsIcmsST(found.getResultado());
                    }
                }
                if (confAjuste.getFormulaValorOutros() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaValorOutros(), values, false);
                    if (achou != null && achou ) {
                        obl.setVlrOutros(obl.getVlrOutros() + found.getResultado());
                    } else {
                        obl.setVlrOutros(found.getResultado());
                    }
                }
                // The rate is never accumulated, so the last matching configuration wins.
                if (confAjuste.getFormulaAliqIcms() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaAliqIcms(), values, false);
                    obl.setAliquotaIcms(found.getResultado());
                }
            }
        }

    }

    /**
     * Expression variables are keyed by the canonical class name of each object, so formulas refer
     * to these four objects by those names.
     */
    private Map buildMapItemNotaPropria(ItemNotaFiscalPropria i) {
        Map values = new HashMap();
        values.put(ItemNotaFiscalPropria.class.getCanonicalName(), i);
        values.put(NotaFiscalPropria.class.getCanonicalName(), i.getNotaFiscalPropria());
        values.put(ItemNotaLivroFiscal.class.getCanonicalName(), i.getItemNotaLivroFiscal());
        values.put(Produto.class.getCanonicalName(), i.getProduto());
        return values;
    }

    /**
     * Returns the observation with the same billing note identifier and the same book, or creates
     * one whose content comes from CompOBSFaturamento.
     */
    private ObservacaoLivroFiscal createObservacaoLivroFiscal(
            List<ObservacaoLivroFiscal> observacoes,
            ObsFaturamento obsFaturamento,
            LivroFiscal livroFiscal) {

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
        // The new observation is added to the book itself, so the book carries it even when no
        // adjustment record existed before.
        livroFiscal.getObsLivroFiscal().add(obs);
        return obs;
    }

    /**
     * Finds or creates the adjustment record under the observation for this product and adjustment
     * type, and records in h whether the pair was already touched in this book.
     */
    private OutrasObrigLivroFiscal createOutrasObrigLivoFiscal(
            ObservacaoLivroFiscal observacaoLivroFiscal,
            TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal,
            Produto produto, HashMap h) {

        for (OutrasObrigLivroFiscal ob : observacaoLivroFiscal.getOutrasObrigLivroFiscal()) {
            // Records marked as manual adjustments (ajusteManual set and non-zero) are never
            // reused, so a separate automatic record is created beside them.
            if (
                    (ob.getAjusteManual() == null || ob.getAjusteManual().equals((short) 0))
                            && ob.getProduto().getIdentificador().equals(produto.getIdentificador())
                            && ob.getTipoAjusteIcmsDocFiscal().getIdentificador().equals(tipoAjusteIcmsDocFiscal.getIdentificador())
                    ) {
                // true marks that this produto/tipo pair was already reused, so values accumulate
                if (h.get(produto.getIdentificador().toString()+"-"+tipoAjusteIcmsDocFiscal.getIdentificador().toString())!=null) {
                    h.put(produto.getIdentificador().toString()+"-"+tipoAjusteIcmsDocFiscal.getIdentificador().toString(), true);
                } else {
                    // Key absent means this is the first touch in this book, even for a record
                    // that existed beforehand, so its stored values get overwritten.
                    h.put(produto.getIdentificador().toString()+"-"+tipoAjusteIcmsDocFiscal.getIdentificador().toString(), false);
                }
                return ob;
            }
        }
        OutrasObrigLivroFiscal obl = new OutrasObrigLivroFiscal();
        obl.setTipoAjusteIcmsDocFiscal(tipoAjusteIcmsDocFiscal);
        obl.setProduto(produto);
        // A new record starts at false so that the first formula result sets its values rather
        // than adding to them.
        h.put(produto.getIdentificador().toString()+"-"+tipoAjusteIcmsDocFiscal.getIdentificador().toString(), false);
        observacaoLivroFiscal.getOutrasObrigLivroFiscal().add(obl);
        return obl;
    }
}
