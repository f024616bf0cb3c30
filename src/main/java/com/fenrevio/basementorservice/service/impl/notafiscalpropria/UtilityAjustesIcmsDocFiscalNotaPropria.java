/*
 * Builds the ICMS document adjustments for a fiscal book from its own-invoice items. Each item
 * whose fiscal model is flagged to create adjustments has each configured condition formula
 * evaluated against that item's entities. When a condition matches, the code finds or creates the
 * book observation for the configured billing note. It then finds or creates the adjustment entry
 * for the product and adjustment type under that observation and fills it from the value formulas.
 * A per-book map and the `adicionado` field carry state between the lookup helpers and the filling
 * step.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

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
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class UtilityAjustesIcmsDocFiscalNotaPropria {

    private static final TLogger logger = TLogger.get(UtilityAjustesIcmsDocFiscalNotaPropria.class);
    /**
     * Set by createOutrasObrigLivoFiscal and read straight after it in gerarAjusteItemNotaPropria:
     * true means the returned entry already sits in the observation's list and must not be
     * appended again.
     */
    private Boolean adicionado = false;

    public UtilityAjustesIcmsDocFiscalNotaPropria() {

    }

    /**
     * Iterates book items in order; an exception from any formula evaluation stops the whole run,
     * leaving earlier books already adjusted.
     */
    public void gerarAjustesIcmsDocFiscal(List<LivroFiscalItem> livrosItens) throws ExceptionAvaliadorExpressoes {
        for (LivroFiscalItem livroItem : livrosItens) {
            // Keyed "productId-adjustmentTypeId" and created fresh for each book item, so summing
            // across invoice items happens only within one book.
            HashMap ajustesAdicionados = new HashMap();
            List<ObservacaoLivroFiscal> observacoes = livroItem.getLivroFiscal().getObsLivroFiscal();
            for (ItemNotaFiscalPropria itemNota : livroItem.getItensNotaPopria()) {
                // Items whose model flag is anything other than SIM get no adjustments at all.
                if (itemNota.getModeloFiscal().getCriarAjustesDocumentoFiscal().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                    gerarAjusteItemNotaPropria(itemNota, livroItem.getLivroFiscal(), observacoes, ajustesAdicionados);
                }
            }
        }
    }

    /**
     * The same value map is evaluated by every formula of every configuration for this item.
     */
    private void gerarAjusteItemNotaPropria(ItemNotaFiscalPropria item, LivroFiscal livroFiscal, List<ObservacaoLivroFiscal> observacoes, HashMap ajustesAdicionados) throws ExceptionAvaliadorExpressoes {
        Map values = buildMapItemNotaPropria(item);
        for (ConfigAjusteIcmsDocFiscalModFiscal configModFiscal : item.getModeloFiscal().getConfiguracaoAjusteIcmsDocFiscal()) {

            ConfiguracaoAjusteIcmsDocFiscal confAjuste = configModFiscal.getConfiguracaoAjusteIcmsDocFiscal();

            DTOResultCalcExpressoes found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaCondicaoAplicacao(), values, false);

            // Only a result of exactly 1.0 counts as a match; a null result or any other number
            // skips this configuration.
            if (found != null && found.getResultado().doubleValue() == 1.0) {
                ObservacaoLivroFiscal observacao = createObservacaoLivroFiscal(observacoes, confAjuste.getObsFaturamento(), livroFiscal);

                OutrasObrigLivroFiscal outraObrig = createOutrasObrigLivoFiscal(observacao.getOutrasObrigLivroFiscal(), confAjuste.getTipoAjusteIcmsDocFiscal(), item.getProduto(), ajustesAdicionados);
                outraObrig.setDescricaoComp(confAjuste.getDescricaoComplementar());
                outraObrig.setObservacaoLivroFiscal(observacao);

                // true when the adjustment for this product and type was already filled, so values accumulate
                Boolean achou = (Boolean) ajustesAdicionados.get(outraObrig.getProduto().getIdentificador().toString() + "-" + outraObrig.getTipoAjusteIcmsDocFiscal().getIdentificador().toString());
                // Example: two items of the same product and type whose ICMS formula gives 10 and
                // 5. The first gets a new entry set to 10; the second finds it with the flag true
                // and the value becomes 15.
                if (confAjuste.getFormulaValorIcms() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaValorIcms(), values, false);
                    if (achou != null && achou == true) {
                        outraObrig.setVlrIcmsIcmsST(outraObrig.getVlrIcmsIcmsST() + found.getResultado());
                    } else {
                        outraObrig.setVlrIcmsIcmsST(found.getResultado());
                    }
                }

                if (confAjuste.getFormulaBCIcms() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaBCIcms(), values, false);
                    if (achou != null && achou == true) {
                        outraObrig.setVlrBCIcmsIcmsST(outraObrig.getVlrBCIcmsIcmsST() + found.getResultado());
                    } else {
                        outraObrig.setVlrBCIcmsIcmsST(found.getResultado());
                    }
                }

                if (confAjuste.getFormulaValorOutros() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaValorOutros(), values, false);
                    if (achou != null && achou == true) {
                        outraObrig.setVlrOutros(outraObrig.getVlrOutros() + found.getResultado());
                    } else {
                        outraObrig.setVlrOutros(found.getResultado());
                    }
                }

                // The rate is never summed; the last matching item's result replaces any earlier
                // one.
                if (confAjuste.getFormulaAliqIcms() != null) {
                    found = CompAvaliadorExpressoes.processAndValidateValue(confAjuste.getFormulaAliqIcms(), values, false);
                    outraObrig.setAliquotaIcms(found.getResultado());
                }

                // Only entries newly created by the lookup are appended; entries found in the list
                // are already there.
                if (adicionado == false) {
                    observacao.getOutrasObrigLivroFiscal().add(outraObrig);
                }
            }
        }
    }

    /**
     * Formulas reach the entities through these keys, the canonical class names, e.g.
     * "com.fenrevio.basementor.model.vo.Produto".
     */
    private Map buildMapItemNotaPropria(ItemNotaFiscalPropria item) {
        Map values = new HashMap();
        values.put(ItemNotaFiscalPropria.class.getCanonicalName(), item);
        values.put(NotaFiscalPropria.class.getCanonicalName(), item.getNotaFiscalPropria());
        values.put(ItemNotaLivroFiscal.class.getCanonicalName(), item.getItemNotaLivroFiscal());
        values.put(Produto.class.getCanonicalName(), item.getProduto());
        return values;
    }

    /**
     * Matches on the billing note identifier and on the same book object. New observations are
     * appended to the book's own list, which is the same list the caller passes in, so later
     * configurations for this book find them.
     */
    private ObservacaoLivroFiscal createObservacaoLivroFiscal(List<ObservacaoLivroFiscal> observacoes, ObsFaturamento obsFaturamento, LivroFiscal livroFiscal) {
        for (ObservacaoLivroFiscal observacao : observacoes) {
            if ((observacao.getObsFaturamento().getIdentificador().equals(obsFaturamento.getIdentificador())) && (observacao.getLivroFiscal().equals(livroFiscal))) {
                return observacao;
            }
        }
        ObservacaoLivroFiscal novaObservacao = new ObservacaoLivroFiscal();
        novaObservacao.setObsFaturamento(obsFaturamento);
        // The observation text is taken from the billing note component at creation time only;
        // reused observations keep their text.
        novaObservacao.setConteudo(Context.get(CompOBSFaturamento.class).getObservacao(obsFaturamento));
        novaObservacao.setLivroFiscal(livroFiscal);
        livroFiscal.getObsLivroFiscal().add(novaObservacao);
        return novaObservacao;
    }

    /**
     * Looks up, or creates, the automatic adjustment entry for one product and adjustment type,
     * and records in the map whether later values should add to it.
     */
    private OutrasObrigLivroFiscal createOutrasObrigLivoFiscal(List<OutrasObrigLivroFiscal> outrasObrigLivroFiscal, TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal, Produto produto, HashMap ajustesAdicionados) {
        for (OutrasObrigLivroFiscal outraObrig : outrasObrigLivroFiscal) {
            // Entries with a non-zero manual flag are skipped, so a manually entered adjustment is
            // never reused or overwritten; a new automatic entry is created beside it.
            if ((outraObrig.getAjusteManual() == null || outraObrig.getAjusteManual().equals((short) 0))
                    && (outraObrig.getProduto().getIdentificador().equals(produto.getIdentificador()))
                    && (outraObrig.getTipoAjusteIcmsDocFiscal().getIdentificador().equals(tipoAjusteIcmsDocFiscal.getIdentificador()))) {
                // If the key is already in the map, this run has filled the entry before, so true
                // makes the caller add to it. If not, the entry comes from an earlier run, so
                // false makes the caller overwrite its values.
                if (ajustesAdicionados.get(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString()) != null) {
                    ajustesAdicionados.put(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString(), true);
                } else {
                    ajustesAdicionados.put(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString(), false);
                }
                adicionado = true;
                return outraObrig;
            }
        }
        // No matching entry exists yet: it gets false so the first values are set, not added, and
        // `adicionado` false so the caller appends it.
        OutrasObrigLivroFiscal novaOutraObrig = new OutrasObrigLivroFiscal();
        novaOutraObrig.setTipoAjusteIcmsDocFiscal(tipoAjusteIcmsDocFiscal);
        novaOutraObrig.setProduto(produto);
        ajustesAdicionados.put(produto.getIdentificador().toString() + "-" + tipoAjusteIcmsDocFiscal.getIdentificador().toString(), false);
        adicionado = false;
        return novaOutraObrig;
    }
}
