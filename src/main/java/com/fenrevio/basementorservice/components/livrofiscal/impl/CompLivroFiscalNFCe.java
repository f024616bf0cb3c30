/*
 * Groups an NFC-e's items into fiscal books (LivroFiscal) and sums each item's tax and total
 * values into its book. The NFCe entry point passes the note's model, situation, emission date,
 * company, items and existing book list to the main method, which changes and returns that same
 * list. Each active item is matched with findLivro or gets a book from novoLivro, somaValoresLivro
 * adds its values, and books whose total is not above 0.00 are dropped.
 */
package com.fenrevio.basementorservice.components.livrofiscal.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorservice.components.livrofiscal.CompLivroFiscalBase;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

public class CompLivroFiscalNFCe extends CompLivroFiscalBase {

    public List<LivroFiscal> gerarLivrosFiscais(
            final ModeloDocFiscal modeloDocFiscal,
            final SituacaoDocumento situacaoDocumento,
            final Date dataLivro,
            final Empresa empresa,
            final List<NFCeItem> itens,
            List<LivroFiscal> livros) {

        // When the base check gerarLivros returns false, the list comes back untouched, with no
        // zeroing, matching or removal.
        if (!gerarLivros(modeloDocFiscal, situacaoDocumento, itens, livros)) {
            return livros;
        }
        // Books already in the list stay in it and can be matched by findLivro below, so the sums
        // build on whatever zerarValoresLivros leaves.
        zerarValoresLivros(livros);
        // Only items whose status equals 1 are summed; any other status is skipped.
        for (NFCeItem item : itens) {
            if (
                    ToolMethods.isEquals(item.getStatus(), (short) 1)
            ) {
                // findLivro and novoLivro get the same thirteen key arguments, so a new book
                // matches later items with that key; keep both calls in step when editing.
                LivroFiscal livro = findLivro(livros,
                        item.getCfop(),
                        null,
                        item.getIcms().getIncidenciaIcms(),
                        null,
                        item.getIcms().getAliquotaIcms(),
                        item.getProduto().getAliquotaIcms(),
                        dataLivro,
                        item.getPis().getIncidenciaPisCofins(),
                        item.getCofins().getIncidenciaPisCofins(),
                        item.getPis().getAliquota(),
                        item.getCofins().getAliquota(),
                        0.00, 0.00);

                if (livro == null) {
                    // A new book also gets the company and the entry/exit flag of the item's note
                    // nature of operation.
                    livro = novoLivro(
                            item.getCfop(),
                            null,
                            item.getIcms().getIncidenciaIcms(),
                            null,
                            item.getIcms().getAliquotaIcms(),
                            item.getProduto().getAliquotaIcms(),
                            dataLivro,
                            item.getPis().getIncidenciaPisCofins(),
                            item.getCofins().getIncidenciaPisCofins(),
                            item.getPis().getAliquota(),
                            item.getCofins().getAliquota(),
                            0.00, 0.00,
                            empresa, item.getNfce().getNaturezaOperacao().getEntradaSaida()
                    );
                    livros.add(livro);
                }
                somaValoresLivro(livro, item);
            }
        }
        // Also drops earlier books that no active item added to, if their total is not above 0.00.
        livros.removeIf(i -> i.getValorTotal() <= 0.00);
        return livros;
    }

    /**
     * Each sum goes through format before it is stored. For example, a book total of 10.00 plus an
     * item total of 5.50 stores format(15.50). The item's fund-for-poverty ICMS value feeds both
     * ValorFundoPobreza and ValorFCP.
     */
    private void somaValoresLivro(LivroFiscal lv, NFCeItem item) {
        lv.setValorFundoPobreza(format(lv.getValorFundoPobreza() + item.getIcms().getValorIcmsFundoCombPobreza()));
        lv.setValorIcms(format(lv.getValorIcms() + item.getIcms().getValorIcms()));
        lv.setValorIcmsDesonerado(format(lv.getValorIcmsDesonerado() + item.getIcms().getValorIcmsDesonerado()));
        lv.setValorIcmsDiferimento(format(lv.getValorIcmsDiferimento() + item.getIcms().getValorIcmsDiferimento()));
        lv.setValorIcmsIsento(format(lv.getValorIcmsIsento() + item.getIcms().getValorIcmsIsento()));
        lv.setValorIcmsOutros(format(lv.getValorIcmsOutros() + item.getIcms().getValorIcmsOutros()));
        // A null non-taxed ICMS value is written back onto the item as 0.00, so the item itself is
        // changed.
        if (item.getIcms().getVrNaoTribIcms() == null) item.getIcms().setVrNaoTribIcms(0.00);
        lv.setVrNaoTribIcms(format(lv.getVrNaoTribIcms() + item.getIcms().getVrNaoTribIcms()));
        lv.setValorIcmsTributado(format(lv.getValorIcmsTributado() + item.getIcms().getValorIcmsTributado()));
        lv.setValorFCP(format(lv.getValorFCP() + item.getIcms().getValorIcmsFundoCombPobreza()));
        lv.setValorPis(format(lv.getValorPis() + item.getPis().getValor()));
        lv.setVrBCPis(format(lv.getVrBCPis() + item.getPis().getValorBaseCalculo()));
        lv.setVrBCCofins(format(lv.getVrBCCofins() + item.getCofins().getValorBaseCalculo()));
        lv.setValorCofins(format(lv.getValorCofins() + item.getCofins().getValor()));
        lv.setValorTotal(format(lv.getValorTotal() + item.getValorTotal()));
    }

    /**
     * The emission date becomes the book date, and results land in the note's own book list; the
     * returned list is not used.
     */
    public void gerarLivrosFiscais(NFCe n) {
        gerarLivrosFiscais(
                n.getModeloDocFiscal(),
                n.getSituacaoDocumento(),
                n.getDataEmissao(),
                n.getEmpresa(),
                n.getItens(),
                n.getLivrosFiscais());
    }

}
