/*
 * Creates ICMS adjustment entries on fiscal book records for third-party invoice items whose
 * fiscal model asks for document adjustments. For each adjustment configuration of that model, a
 * condition formula is evaluated over the item, its invoice, its book item and its product, and
 * only a result of exactly 1.0 applies the configuration. An applied configuration reuses or
 * creates the book observation for its billing note. It then reuses or creates one entry per
 * product and adjustment type, and fills that entry from the optional formulas. A per-book-item
 * map keyed by product and type identifiers, together with the field adicionado, carries state
 * from the entry lookup back to the caller, deciding whether values add up and whether the entry
 * is appended.
 */
package com.fenrevio.basementorservice.components.notaterceiros.importarxml;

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
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompAjustesIcmsDocFiscalNotaTerceiros extends BaseMethods {

    @Autowired
    private CompAvaliadorExpressoes compAvaliadorExpressoes;
    @Autowired
    private CompOBSFaturamento compOBSFaturamento;

    /**
     * Written by createOutrasObrigLivoFiscal and read later in the same pass. It is true when an
     * existing entry was reused, so that entry is not appended a second time.
     */
    private Boolean adicionado = false;

    /**
     * A new map h is made for each book item, so amounts only add up across items of the same book
     * item.
     */
    public void gerarAjustesIcmsDocFiscal(List<LivroFiscalItem> livrosItens) throws ExceptionAvaliadorExpressoes {
        for (LivroFiscalItem l : livrosItens) {
            HashMap h = new HashMap();
            List<ObservacaoLivroFiscal> observacoes = l.getLivroFiscal().getObsLivroFiscal();
            for (ItemNotaTerceiros i : l.getItensNotaTerceiros()) {
                if (isAffimative(i.getModeloFiscal().getCriarAjustesDocumentoFiscal())) {
                    gerarAjusteItemNotaTerceiros(i, l.getLivroFiscal(), observacoes, h);
                }
            }
        }
    }

    /**
     * Holding this instance's lock for the whole loop keeps another call from changing adicionado
     * between where createOutrasObrigLivoFiscal sets it and where it is read below.
     */
    private synchronized void gerarAjusteItemNotaTerceiros(ItemNotaTerceiros i, LivroFiscal livroFiscal, List<ObservacaoLivroFiscal> observacoes, HashMap h) throws ExceptionAvaliadorExpressoes {
        Map values = buildMapItemNotaTerceiros(i);
        for (ConfigAjusteIcmsDocFiscalModFiscal c : i.getModeloFiscal().getConfiguracaoAjusteIcmsDocFiscal()) {
            ConfiguracaoAjusteIcmsDocFiscal confAjuste = c.getConfiguracaoAjusteIcmsDocFiscal();
            DTOResultCalcExpressoes found = compAvaliadorExpressoes.processAndValidateValue(
                    confAjuste.getFormulaCondicaoAplicacao(),
                    values, false);

            // A null result, or any value other than 1.0, leaves this configuration unapplied.
            if (found != null && found.getResultado() == 1.0) {
                ObservacaoLivroFiscal ob = createObservacaoLivroFiscal(observacoes, confAjuste.getObsFaturamento(), livroFiscal);
                OutrasObrigLivroFiscal obl = createOutrasObrigLivoFiscal(ob.getOutrasObrigLivroFiscal(), confAjuste.getTipoAjusteIcmsDocFiscal(), i.getProduto(), h);
                obl.setDescricaoComp(confAjuste.getDescricaoComplementar());
                obl.setObservacaoLivroFiscal(ob);

                // achou is true only for a reused entry whose key was already in h, meaning it was
                // touched earlier for this book item. It is false or null otherwise.
                Boolean achou = (Boolean) h.get(obl.getProduto().getIdentificador().toString() + "-" + obl.getTipoAjusteIcmsDocFiscal().getIdentificador().toString());

                // When achou is true the amount is added, otherwise it replaces the stored one.
                // For example, two items of product 7 with type 3 and ICMS 10 and 5 first create
                // an entry set to 10; the second item then finds it with achou true, and the entry
                // becomes 15.
                if (confAjuste.getFormulaValorIcms() != null) {
                    found = compAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaValorIcms(), values, false);

                    if (achou != null && achou) {
                        obl.setVlrIcmsIcmsST(obl.getVlrIcmsIcmsST() + found.getResultado());
                    } else {
                        obl.setVlrIcmsIcmsST(found.getResultado());
                    }
                }

                if (confAjuste.getFormulaBCIcms() != null) {
                    found = compAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaBCIcms(), values, false);
                    

                    if (achou != null && achou) {
                        obl.setVlrBCIcmsIcmsST(obl.getVlrBCIcmsIcmsST() + found.getResultado());
                    } else {
                        obl.setVlrBCIcmsIcmsST(found.getResultado());
                    }
                }

                if (confAjuste.getFormulaValorOutros() != null) {
                    found = compAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaValorOutros(), values, false);

                    if (achou != null && achou) {
                        obl.setVlrOutros(obl.getVlrOutros() + found.getResultado());
                    } else {
                        obl.setVlrOutros(found.getResultado());
                    }
                }

                // The rate is always overwritten rather than summed, so the last applied item's
                // rate remains.
                if (confAjuste.getFormulaAliqIcms() != null) {
                    found = compAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaAliqIcms(), values, false);
                    obl.setAliquotaIcms(found.getResultado());
                }

                // Only a newly created entry is appended, because a reused one is already in the
                // list.
                if (!adicionado) {
                    ob.getOutrasObrigLivroFiscal().add(obl);
                }
            }
        }
    }

    private Map buildMapItemNotaTerceiros(ItemNotaTerceiros i) {
        Map values = new HashMap();

        // The evaluator receives each object under its class's canonical name.
        values.put(ItemNotaTerceiros.class.getCanonicalName(), i);
        values.put(NotaFiscalTerceiros.class.getCanonicalName(), i.getNotaFiscalTerceiros());
        values.put(ItemNotaLivroFiscal.class.getCanonicalName(), i.getItemNotaLivroFiscal());
        values.put(Produto.class.getCanonicalName(), i.getProduto());
        return values;
    }

    private ObservacaoLivroFiscal createObservacaoLivroFiscal(List<ObservacaoLivroFiscal> observacoes, ObsFaturamento obsFaturamento, LivroFiscal livroFiscal) {
        for (ObservacaoLivroFiscal ob : observacoes) {
            // Observations are matched by billing note identifier and equal book. A new one is
            // appended to the book's own observation list.
            if (ob.getObsFaturamento().getIdentificador().equals(obsFaturamento.getIdentificador()) && ob.getLivroFiscal().equals(livroFiscal)) {
                return ob;
            }
        }

        ObservacaoLivroFiscal obs = new ObservacaoLivroFiscal();
        obs.setObsFaturamento(obsFaturamento);
        obs.setConteudo(compOBSFaturamento.getObservacao(obsFaturamento));
        obs.setLivroFiscal(livroFiscal);
        livroFiscal.getObsLivroFiscal().add(obs);
        return obs;
    }

    private OutrasObrigLivroFiscal createOutrasObrigLivoFiscal(List<OutrasObrigLivroFiscal> outrasObrigLivroFiscal, TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal, Produto produto, HashMap h) {
        for (OutrasObrigLivroFiscal ob : outrasObrigLivroFiscal) {
            // Entries flagged as manual adjustments are never reused, so an automatic entry is
            // created beside them for the same product and type.
            if ((ob.getAjusteManual() == null || !isAffimative(ob.getAjusteManual())) && ob.getProduto().getIdentificador().equals(produto.getIdentificador()) && ob.getTipoAjusteIcmsDocFiscal().getIdentificador().equals(tipoAjusteIcmsDocFiscal.getIdentificador())) {
                // A key already in h means the entry was reused earlier for this book item, so
                // true tells the caller to add. First contact stores false, so the caller
                // overwrites any values the entry held before this run.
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
        // A new entry registers its key as false. Its first values are therefore set, and a later
        // item with the same product and type finds it and adds to them.
        h.put(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString(), false);
        adicionado = false;
        return obl;
    }
}
