/*
 * Rebuilds the fiscal book entries of a third-party purchase note from its items. The rebuild
 * entry point empties the note's book list and calls getLivrosFiscaisResumo. That method makes one
 * candidate book per item and reuses an equal book made earlier in the loop. It adds the item's
 * values into the chosen book through build and groups the items of each book in a
 * LivroFiscalItem. The old and new book lists then go to the base class's updateLivros, and the
 * groupings go to the ICMS adjustment component.
 */
package com.fenrevio.basementorservice.components.livrofiscal.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.impl.LivroFiscalItem;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.livrofiscal.CompLivroFiscalBase;
import com.fenrevio.basementorservice.components.notaterceiros.importarxml.CompAjustesIcmsDocFiscalNotaTerceiros;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean. The only state it holds is the injected adjustment component, so books are rebuilt
 * from the arguments on every call.
 */
@Component
public class CompLivroFiscalNotaTerceiros extends CompLivroFiscalBase {

    /**
     * Receives the per-book item groupings once all totals have been summed, at the end of
     * getLivrosFiscaisResumo.
     */
    @Autowired
    private CompAjustesIcmsDocFiscalNotaTerceiros compAjustesIcmsDocFiscalNotaTerceiros;

    /**
     * Clears the note's current books and rebuilds them from its items; items with equal book keys
     * merge into one book.
     */
    public NotaFiscalTerceiros regerarLivrosFiscaisNotasTerceiros(NotaFiscalTerceiros n) throws ExceptionAvaliadorExpressoes {
        // Clearing first means the old-books list passed below is already empty whenever the note
        // had books.
        if (ToolMethods.isWithData(n.getLivrosFiscais())) {
            n.getLivrosFiscais().clear();
        }
        List<LivroFiscal> livros = getLivrosFiscaisResumo(n.getItemNotaTerceiros(), n.getLivrosFiscais(), n.getModeloDocFiscal(), n.getSituacaoDocumento(), n.getUfPrestacao(), n.getCidadePrestacao());   //Verifica os Campos com Dados Iguais
        // The same list object was handed to the summary method as livrosOld, so it is cleared
        // again before the rebuilt books are added.
        n.getLivrosFiscais().clear();
        n.getLivrosFiscais().addAll(livros);
        return n;
    }

    /**
     * Returns an empty list when the document model is null or the item list is null. It also
     * returns an empty list when the model's generate-book flag is set to anything other than SIM;
     * a null flag counts as SIM.
     */
    public List<LivroFiscal> getLivrosFiscaisResumo(List<ItemNotaTerceiros> itens, List<LivroFiscal> livrosOld, ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDoc, UnidadeFederativa unidadeFederativa, Cidade cidade) throws ExceptionAvaliadorExpressoes {
        if (modeloDocFiscal == null) {
            return new ArrayList<LivroFiscal>();
        }
        if ((itens != null) && ((modeloDocFiscal.getGeraLivroFiscal() == null) || modeloDocFiscal.getGeraLivroFiscal().equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            // Holds the books in the order in which each was first seen. h maps each book to the
            // LivroFiscalItem that lists the items merged into it; HashMap lookups use
            // LivroFiscal's hashCode and equals.
            List livros = new ArrayList();
            // Set when the candidate matches an existing book, and reset at the end of each
            // iteration so the next item starts unmatched.
            Boolean achou = false;
            HashMap h = new HashMap();
            for (ItemNotaTerceiros n : itens) {
                Date dataLivro = null;
                PlanoConta planoConta = null;
                // The book date is the note's entry date, and the account is the item's debit
                // account.
                dataLivro = n.getNotaFiscalTerceiros().getDataEntrada();
                planoConta = n.getPlanoContaDeb();
                // The candidate starts with no accumulated item values of its own; build fills
                // them in for a new book or adds into the matched book.
                LivroFiscal lv = new LivroFiscal(n.getItemNotaLivroFiscal().getCfop(), planoConta, n.getIncidenciaIcms(), n.getIncidenciaIpi(), n.getItemNotaLivroFiscal().getAliquotaIcms(), n.getProduto().getAliquotaIcms(), n.getNotaFiscalTerceiros() != null ? dataLivro : new Date(), n.getIncidenciaPisCofins(), n.getIncidenciaPisCofins(), n.getItemNotaLivroFiscal().getAliquotaPis(), n.getItemNotaLivroFiscal().getAliquotaCofins(), n.getItemNotaLivroFiscal().getAliquotaPisQtde(), n.getItemNotaLivroFiscal().getAliquotaCofinsQtde());
                // Books created for earlier items of this loop are searched, so items with equal
                // keys merge into one book.
                int aux = livros.indexOf(lv);
                // On a match, the candidate is swapped for the stored book, so build below adds
                // into that book's running totals. For example, items with ICMS 10.00 and 5.50
                // leave one book with 15.50.
                if (aux > -1) {
                    lv = (LivroFiscal) livros.get(aux);
                    achou = true;
                    if (h.get(lv) != null) {
                        LivroFiscalItem itemLivroItem = (LivroFiscalItem) h.get(lv);
                        itemLivroItem.getItensNotaTerceiros().add(n);
                        h.put(lv, itemLivroItem);
                    } else {
                        LivroFiscalItem l = new LivroFiscalItem();
                        l.setLivroFiscal(lv);
                        l.getItensNotaTerceiros().add(n);
                        h.put(lv, l);
                    }
                }
                // Runs for both new and matched books, so every item's values reach exactly one
                // book.
                build(lv, n, situacaoDoc, unidadeFederativa, cidade);
                // A new book is stored only after build, so it enters the list and the map already
                // holding its first item's values.
                if (!achou) {
                    livros.add(lv);
                    LivroFiscalItem l = new LivroFiscalItem();
                    l.setLivroFiscal(lv);
                    l.getItensNotaTerceiros().add(n);
                    h.put(lv, l);
                }
                achou = false;
            }
            // The groupings are collected in book order, and books without a grouping are skipped.
            List<LivroFiscalItem> lista = new ArrayList<>();
            for (Object o : livros) {
                LivroFiscal lvf = (LivroFiscal) o;
                LivroFiscalItem livroItem = (LivroFiscalItem) h.get(lvf);
                if (livroItem != null) {
                    lista.add(livroItem);
                }
            }
            // Runs before the adjustments are generated, with the previous books and the freshly
            // summed ones.
            updateLivros(livrosOld, livros);
            compAjustesIcmsDocFiscalNotaTerceiros.gerarAjustesIcmsDocFiscal(lista);
            return livros;
        }
        return new ArrayList<>();
    }

    /**
     * Adds one item's fiscal values into the book's running totals. Frete ICMS ST, UF ICMS ST and
     * the FCP rates are overwritten rather than summed, so in a merged book the last item
     * processed wins.
     */
    void build(LivroFiscal lv, ItemNotaTerceiros n, SituacaoDocumento situacaoDocumento, UnidadeFederativa uf, Cidade cidade) {
        ItemNotaLivroFiscal lf = n.getItemNotaLivroFiscal();
        lv.setValorFreteIcmsST(n.getItemNotaLivroFiscal().getFreteIcmsST());
        // Reset on every call and turned back to SIM below only for a cancelled document, so a
        // merged book ends up reflecting the document situation.
        lv.setCancelado(EnumConstantsMentorSimNao.NAO.getValue());

        lv.setValorBCIcmsSt(((lv.getValorBCIcmsSt()) + (lf.getVrBcCalculoIcmsSt())));
        // Only ICMS and the total are rounded to two decimals on each addition; the other sums
        // keep full double precision.
        lv.setValorIcms((ToolFormatter.arrredondarNumero(((lv.getValorIcms()) + (lf.getVrIcms())), 2)));
        lv.setValorIcmsIsento(((lv.getValorIcmsIsento()) + (lf.getVrIcmsIsento())));
        lv.setValorIcmsOutros(((lv.getValorIcmsOutros()) + (lf.getVrIcmsOutros())));
        lv.setValorIcmsSt(((lv.getValorIcmsSt()) + (lf.getVrIcmsSt())));
        lv.setValorIcmsTributado(((lv.getValorIcmsTributado()) + (lf.getVrIcmsTributado())));
        lv.setValorIcmsSemAprov(((lv.getValorIcmsSemAprov()) + (lf.getVrIcmsSemAprov())));
        lv.setValorInss(((lv.getValorInss()) + (lf.getVrInss())));
        lv.setValorIpiIndustria(((lv.getValorIpiIndustria()) + (lf.getVrIpiIndustria())));
        lv.setValorIpiIsento(((lv.getValorIpiIsento()) + (lf.getVrIpiIsento())));
        lv.setValorIpiOutros(((lv.getValorIpiOutros()) + (lf.getVrIpiOutros())));
        lv.setValorIpiTributado(((lv.getValorIpiTributado()) + (lf.getVrIpiTributado())));
        lv.setValorIpiComercio(((lv.getValorIpiComercio()) + (lf.getVrIpiComercio())));
        lv.setValorIpiObservacao(((lv.getValorIpiObservacao()) + (lf.getVrIpiObservacao())));
        lv.setValorIrrf(((lv.getValorIrrf()) + (lf.getVrIrrf())));
        lv.setValorLei10833(((lv.getValorLei10833()) + (lf.getVrLei10833())));
        lv.setValorFunrural(((lv.getValorFunrural()) + (lf.getVrFunrural())));
        lv.setValorOutros(((lv.getValorOutros()) + (lf.getVrOutros())));
        // The totals are read through doubleValue before they are added.
        lv.setValorTotal((ToolFormatter.arrredondarNumero((lv.getValorTotal().doubleValue()) + (lf.getValorTotal().doubleValue()), 2)));
        lv.setVrBCCofins(((lv.getVrBCCofins()) + (lf.getVrBCCofins())));
        lv.setValorIss(((lv.getValorIss()) + (lf.getVrIss())));
        lv.setVrBCPis(((lv.getVrBCPis()) + (lf.getVrBCPis())));
        // Null book totals are treated as zero before adding, here and for social contribution,
        // COFINS and PIS.
        if (lv.getValorDifAliquota() == null) {
            lv.setValorDifAliquota(0.0);
        }
        lv.setValorDifAliquota(((lv.getValorDifAliquota()) + (lf.getVrDifAliquota())));
        lv.setUfIcmsSt((lf.getUfIcmsSt()));
        if (lv.getValorContSocial() == null) {
            lv.setValorContSocial(0.0);
        }
        // This writes 0.0 back into the item's own record, as do the SEST/SENAT, non-taxed and
        // exempted-ICMS checks below, so the item is changed as a side effect.
        if (lf.getVrContSoc() == null) {
            lf.setVrContSoc(0.0);
        }
        lv.setValorContSocial(((lv.getValorContSocial()) + (lf.getVrContSoc())));
        if (lv.getValorCofins() == null) {
            lv.setValorCofins(0.0);
        }
        lv.setValorCofins(((lv.getValorCofins()) + (lf.getVrCofins())));
        if (lv.getValorPis() == null) {
            lv.setValorPis(0.0);
        }
        lv.setValorPis(((lv.getValorPis()) + (lf.getVrPis())));
        if (lf.getValorSestSenat() == null) {
            lf.setValorSestSenat(0.0);
        }
        lv.setValorSestSenat(((lv.getValorSestSenat()) + (lf.getValorSestSenat())));
        if (lf.getVrNaoTribICMS() == null) {
            lf.setVrNaoTribICMS(0.0);
        }
        lv.setVrNaoTribIcms(((lv.getVrNaoTribIcms()) + (lf.getVrNaoTribICMS())));
        if (lf.getVrIcmsDesonerado() == null) {
            lf.setVrIcmsDesonerado(0.0);
        }
        lv.setValorIcmsDesonerado(((lv.getValorIcmsDesonerado()) + (lf.getVrIcmsDesonerado())));
        lv.setValorFCP(((lv.getValorFCP()) + (lf.getValorFCP())));
        lv.setAliquotaFCP(lf.getAliquotaFCP());
        lv.setValorFCPSt(((lv.getValorFCPSt()) + (lf.getValorFCPSt())));
        lv.setAliquotaFCPSt(lf.getAliquotaFCPSt());
        lv.setValorFCPStRetido(((lv.getValorFCPStRetido()) + (lf.getValorFCPStRetido())));
        lv.setAliquotaFCPStRetido(lf.getAliquotaFCPStRetido());
        lv.setValorIpiDevolucao(((lv.getValorIpiDevolucao()) + (lf.getValorIpiDevolucao())));
        // Company, UF and city are set only when the item is linked to a note.
        if (n.getNotaFiscalTerceiros() != null) {
            lv.setEmpresa(lf.getItemNotaTerceiros().getNotaFiscalTerceiros().getEmpresa());
            // An explicit UF or city wins. Otherwise they come from the address of the supplier's
            // billing unit.
            if (uf != null) {
                lv.setUf(uf);
            } else {
                lv.setUf(n.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf());
            }
            if (cidade != null) {
                lv.setCidade(cidade);
            } else {
                lv.setCidade(n.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade());
            }
        }
        // Copied only when the item has one; otherwise the book keeps any value set by an earlier
        // merged item.
        if (n.getNaturezaOperacao() != null) {
            lv.setEntradaSaidaNaturezaOp(n.getNaturezaOperacao().getEntradaSaida());
        }
        if (n.getModeloFiscal() != null) {
            lv.setDescartarDapi(n.getModeloFiscal().getDescartarDapi());
        }
        // The situation code is compared with the cancelled code ignoring case; a null situation
        // leaves the book marked not cancelled.
        if ((situacaoDocumento) != null && (situacaoDocumento.getCodigo().equalsIgnoreCase(EnumConstSituacaoDocumento.CANCELADO.getValue()))) {
            lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
        }
        // The ICMS ST cost base and cost value are summed last, in the same way as the other
        // totals.
        lv.setVrBCCustoICMSST(((lv.getVrBCCustoICMSST()) + lf.getVrBCCustoICMSST()));
        lv.setVrCustoICMSST(((lv.getVrCustoICMSST()) + lf.getVrCustoICMSST()));
    }
}
