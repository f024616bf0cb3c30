/*
 * Spreads each representative's commission base from a consumer invoice's items over the titles
 * generated by its payments. Existing representative links on generated titles are cleared first.
 * Only when the operation nature flag equals 1 are items grouped per representative and each
 * group's base split across payments by payment value. Each payment's share is then divided evenly
 * among its installments, and the rounding remainder is put on the last payment. The only state
 * shared between steps is the TituloRepresentante lists held by the titles.
 */
package com.fenrevio.basementorservice.helpers.impl.titulo.titulorepresentante;

import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HelperTituloRepresentanteNFCe extends BaseHelperTituloRepresentante {

    public void calcTitulosRepresentante(NFCe vo, OpcoesFinanceiras op) {
        if (vo.getPagamentos() == null) {
            vo.setPagamentos(new LinkedList<>());
        }

        // Clearing runs before the flag check, so turning commission off still removes old links,
        // and repeated calls do not pile up duplicates.
        vo.getPagamentos().forEach(i -> {
            if (i.getTitulosGerados() != null) {
                i.getTitulosGerados().forEach(t -> t.getRepresentantes().clear());
            }
        });

        if ((vo.getNaturezaOperacao().getGerarComissaoRep() == null)
                || (vo.getNaturezaOperacao().getGerarComissaoRep() != 1)) {
            return;
        }

        List<BaseCalcComissao> comissoes = getPercentualComissaoItensNFCe(vo.getItens(), op);

        for (BaseCalcComissao h : comissoes) {

            Double vrTotal = h.getValorTotalItens();
            Double percComissao = h.getPercComissao();
            Representante representante = h.getRepresentante();

            // The denominator is the sum of all payment values, so each payment's share is
            // proportional to its value.
            Double valorComissao = 0.0;
            for (NFCePagamento infPag : vo.getPagamentos()) {
                valorComissao += (infPag.getValor());
            }

            Double valorAcumulado = 0.0;

            for (NFCePagamento infPag : vo.getPagamentos()) {
                Integer numParcelas = infPag.getTitulos().size();
                // Example: with payments of 60 and 40 and a vrTotal of 200, the first payment gets
                // 60.000000 percent, a base of 120.00, and 40.00 for each of 3 installments. The
                // installment count comes from getTitulos(), while the links are added to
                // getTitulosGerados().
                Double percentual = arrredondarNumero(infPag.getValor() * 100.0 / valorComissao, 6);
                Double valorBCComissao = arrredondarNumero((vrTotal * percentual) / 100.0, 2);
                Double valorRateioBC = arrredondarNumero(valorBCComissao /
                        ((numParcelas > 0) ? numParcelas : 1), 2);

                // Entries from getPercentualComissaoItensNFCe always carry a representative,
                // because items without one are skipped there.
                if (representante == null) {
                    return;
                }
                if (infPag.getTitulosGerados() == null) {
                    continue;
                }
                for (Titulo t : infPag.getTitulosGerados()) {
                    valorAcumulado += valorRateioBC;
                    valorAcumulado = arrredondarNumero(valorAcumulado, 2);
                    t.getRepresentantes().add(getTituloRepresentante(representante, t, percComissao, valorRateioBC));
                }
            }

            // Rounding gap example: a single payment with a vrTotal of 100 split over 3
            // installments gives 33.33 each, for an accumulated 99.99. The 0.01 left over is added
            // to one entry, making it 33.34.
            Integer size = vo.getPagamentos().size();
            if (size > 0) {
                NFCePagamento infPag = vo.getPagamentos().get(size - 1);
                List<Titulo> titulosUltimo = (infPag.getTitulosGerados() != null) ? infPag.getTitulosGerados() : new ArrayList<>();
                // The labeled break stops at the first title of the last payment that has an entry
                // for this representative, so only one entry absorbs the gap.
                ajuste:
                for (Titulo t : titulosUltimo) {
                    if ((t.getRepresentantes() != null) && (!t.getRepresentantes().isEmpty())) {
                        for (TituloRepresentante tr : t.getRepresentantes()) {
                            if (tr.getRepresentante().equals(representante)) {
                                tr.setVrBCComissao(arrredondarNumero(tr.getVrBCComissao() + (vrTotal - valorAcumulado), 2));
                                break ajuste;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups items by representative, in order of first appearance, using a linear search with
     * equals. An item's base is its gross total, minus its discount, plus its accessory expenses,
     * and minus its waived ICMS, each step only when the matching option is affirmative. A null op
     * skips all three steps.
     */
    private List<BaseCalcComissao> getPercentualComissaoItensNFCe(List<NFCeItem> itensNFCe, OpcoesFinanceiras op) {
        List<BaseCalcComissao> comissoes = new ArrayList();
        for (NFCeItem i : itensNFCe) {
            Representante rep = i.getRepresentante();
            if (rep == null) {
                continue;
            }
            boolean achou = false;
            BaseCalcComissao h = null;
            for (BaseCalcComissao c : comissoes) {
                if (!c.getRepresentante().equals(rep))
                    continue;
                h = c;
                achou = true;
            }
            if (!achou) {
                h = new BaseCalcComissao();
                h.setRepresentante(rep);
                h.setPercComissao(0.0);
                h.setValorTotalComissao(0.0);
                h.setValorTotalItens(0.0);
                comissoes.add(h);
            }

            Double valor = i.getValorTotalBruto();
            if ((op != null) && (ToolMethods.isAffirmative(op.getIncluirValoresDescontosBCComissaoTitulo()))) {
                valor = valor - i.getValorDesconto();
            }
            if ((op != null) && (ToolMethods.isAffirmative(op.getIncluirValoresAcessoriosBCComissaoTitulo()))) {
                valor = valor + i.getValorDespesasAcessorias();
            }

            i.getModeloFiscal().getModeloFiscalIcms();
            if ((op != null) && ToolMethods.isAffirmative(op.getDescontarIcmsDesoneradoComissao())) {
                valor = valor - i.getIcms().getValorIcmsDesonerado();
            }

            Double vrComissao = arrredondarNumero((valor * i.getPercentualComissao()) / 100.0, 4);
            Double vrProdutos = valor;

            h.setValorTotalItens(h.getValorTotalItens() + vrProdutos);
            h.setValorTotalComissao(h.getValorTotalComissao() + vrComissao);
            // Running weighted rate. For example, an item with base 100 at 5% (5.0) and another
            // with base 300 at 10% (30.0) give 35*100/400 = 8.75.
            h.setPercComissao(arrredondarNumero(h.getValorTotalComissao() * 100.0 / h.getValorTotalItens(), 4));
        }
        return comissoes;
    }

    /**
     * Delegates to ToolFormatter.arrredondarNumero with the given number of decimal places.
     */
    private Double arrredondarNumero(Double value, int casasDec) {
        return ToolFormatter.arrredondarNumero(value, casasDec);
    }
}
