/*
 * Creates ICMS adjustment entries ("other obligations") under fiscal book observations for
 * third-party invoice items. For each book, the items whose fiscal model enables document
 * adjustments are checked against every adjustment configuration of that model. The condition
 * formula is evaluated over the item, its invoice, its book item and its product. A result of 1
 * finds or creates the observation for the configured billing note and, under it, the entry for
 * the product and adjustment type. Further formulas then fill that entry's ICMS, base, other and
 * rate values. The map h and the field adicionado carry state between the helpers.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros.importarxml;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.LivroFiscalItem;
import com.fenrevio.basementor.model.vo.ConfigAjusteIcmsDocFiscalModFiscal;
import com.fenrevio.basementor.model.vo.ConfiguracaoAjusteIcmsDocFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.ObservacaoLivroFiscal;
import com.fenrevio.basementor.model.vo.OutrasObrigLivroFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TipoAjusteICMSDocFiscal;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilityAjustesIcmsDocFiscalNotaTerceiros {

    private static TLogger logger = TLogger.get(UtilityAjustesIcmsDocFiscalNotaTerceiros.class);
    /**
     * Set by createOutrasObrigLivoFiscal and read right afterwards by the caller; it tells whether
     * the entry just returned is already in its observation's list.
     */
    private Boolean adicionado = false;

    public void gerarAjustesIcmsDocFiscal(List<LivroFiscalItem> livrosItens) throws ExceptionAvaliadorExpressoes {
        for (LivroFiscalItem l : livrosItens) {
            // One map per book, keyed "productId-adjustmentTypeId", so summed values never carry
            // over from one book to the next.
            HashMap h = new HashMap();
            List<ObservacaoLivroFiscal> observacoes = l.getLivroFiscal().getObsLivroFiscal();
            for (ItemNotaTerceiros i : l.getItensNotaTerceiros()) {
                if (i.getModeloFiscal().getCriarAjustesDocumentoFiscal().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                    gerarAjusteItemNotaTerceiros(i, l.getLivroFiscal(), observacoes, h);
                }
            }
        }
    }

    private void gerarAjusteItemNotaTerceiros(ItemNotaTerceiros i, LivroFiscal livroFiscal, List<ObservacaoLivroFiscal> observacoes, HashMap h) throws ExceptionAvaliadorExpressoes {
        Map values = buildMapItemNotaTerceiros(i);
        DTOResultCalcExpressoes found = null;
        for (ConfigAjusteIcmsDocFiscalModFiscal c : i.getModeloFiscal().getConfiguracaoAjusteIcmsDocFiscal()) {
            ConfiguracaoAjusteIcmsDocFiscal confAjuste = c.getConfiguracaoAjusteIcmsDocFiscal();
            // Every configuration of the model is evaluated, so one item can produce several
            // entries; found is reused for each later formula.
            found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaCondicaoAplicacao(), values, false);
            // Only a result of exactly 1 applies the configuration; a null result or any other
            // value skips it.
            if (found != null && found.getResultado() == 1) {
                ObservacaoLivroFiscal ob = createObservacaoLivroFiscal(observacoes, confAjuste.getObsFaturamento(), livroFiscal);
                OutrasObrigLivroFiscal obl = createOutrasObrigLivoFiscal(ob.getOutrasObrigLivroFiscal(), confAjuste.getTipoAjusteIcmsDocFiscal(), i.getProduto(), h);
                obl.setDescricaoComp(confAjuste.getDescricaoComplementar());
                obl.setObservacaoLivroFiscal(ob);

                // achou is true only when this pair was already handled earlier in this book; then
                // the formula values are added to the entry, otherwise they replace what it holds.
                // Example: two items with the same product and type and ICMS 50 and 30 give 50,
                // then 80.
                Boolean achou = (Boolean) h.get(obl.getProduto().getIdentificador().toString() + "-" + obl.getTipoAjusteIcmsDocFiscal().getIdentificador().toString());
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
                    if (achou != null && achou) {
                        obl.setVlrOutros(obl.getVlrOutros() + found.getResultado());
                    } else {
                        obl.setVlrOutros(found.getResultado());
                    }
                }
                if (confAjuste.getFormulaAliqIcms() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaAliqIcms(), values, false);
                    // The rate is always replaced, never summed, even for a repeated pair.
                    obl.setAliquotaIcms(found.getResultado());
                }
                // A newly created entry is attached here, after its values are set; a reused entry
                // is already in the list.
                if (!adicionado) {
                    ob.getOutrasObrigLivroFiscal().add(obl);
                }
            }
        }
    }

    private Map buildMapItemNotaTerceiros(ItemNotaTerceiros i) {
        Map values = new HashMap();
        values.put(ItemNotaTerceiros.class.getCanonicalName(), i);
        values.put(NotaFiscalTerceiros.class.getCanonicalName(), i.getNotaFiscalTerceiros());
        values.put(ItemNotaLivroFiscal.class.getCanonicalName(), i.getItemNotaLivroFiscal());
        values.put(Produto.class.getCanonicalName(), i.getProduto());
        return values;
    }

    /**
     * Matches on the billing note identifier and the book. When nothing matches, a new observation
     * is created, with its content taken from the billing note component.
     */
    private ObservacaoLivroFiscal createObservacaoLivroFiscal(List<ObservacaoLivroFiscal> observacoes, ObsFaturamento obsFaturamento, LivroFiscal livroFiscal) {
        for (ObservacaoLivroFiscal ob : observacoes) {
            if (ob.getObsFaturamento().getIdentificador().equals(obsFaturamento.getIdentificador()) && ob.getLivroFiscal().equals(livroFiscal)) {
                return ob;
            }
        }

        ObservacaoLivroFiscal obs = new ObservacaoLivroFiscal();
        obs.setObsFaturamento(obsFaturamento);
        obs.setConteudo(Context.get(CompOBSFaturamento.class).getObservacao(obsFaturamento));
        obs.setLivroFiscal(livroFiscal);

        // The new observation goes into the book's observation list, the same getter that supplied
        // the searched list, so later configurations in this book can find it.
        livroFiscal.getObsLivroFiscal().add(obs);
        return obs;
    }

    private OutrasObrigLivroFiscal createOutrasObrigLivoFiscal(List<OutrasObrigLivroFiscal> outrasObrigLivroFiscal, TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal, Produto produto, HashMap h) {
        for (OutrasObrigLivroFiscal ob : outrasObrigLivroFiscal) {
            // Only automatic entries (ajusteManual null or 0) with the same product and type
            // identifiers are reused; manual entries are never matched.
            if (ob.getAjusteManual() == null || ob.getAjusteManual().equals((short) 0)) {
                if (!ob.getProduto().getIdentificador().equals(produto.getIdentificador()) || !ob.getTipoAjusteIcmsDocFiscal().getIdentificador().equals(tipoAjusteIcmsDocFiscal.getIdentificador())) {
                    continue;
                }
                // A key already in h means this pair was handled earlier in this book, so it
                // becomes true. The first reuse of an older entry stores false, so its values are
                // overwritten instead of added to.
                if (h.get(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString()) != null) {
                    h.put(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString(), true);
                } else {
                    h.put(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString(), false);
                }
                adicionado = true;
                return ob;
            }
        }

        OutrasObrigLivroFiscal obl = new OutrasObrigLivroFiscal();
        obl.setTipoAjusteIcmsDocFiscal(tipoAjusteIcmsDocFiscal);
        obl.setProduto(produto);
        // A fresh entry records false, so its values are set rather than added. Clearing
        // adicionado makes the caller attach it.
        h.put(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString(), false);
        adicionado = false;
        return obl;
    }

}
