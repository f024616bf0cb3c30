/*
 * Computes, for an order, the commission base that each representative receives on each payment
 * title. calcTitulosRepresentante first empties every title's representative list. When the
 * order's operation nature enables commission, it asks getPercentualComissaoItensPedido for the
 * item-based base and weighted percentage. It spreads that base over the commission-eligible
 * payments in proportion to their values, splits each payment's share evenly over its titles, and
 * finally pushes the rounding leftover onto the last payment. All monetary rounding goes through
 * arrredondarNumero.
 */
package com.fenrevio.basementorservice.helpers.impl.titulo.titulorepresentante;

import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HelperTituloRepresentantePedido extends BaseHelperTituloRepresentante {

    /**
     * Mutates the order in place; when no payment list exists it creates an empty one, so the
     * loops below run zero times instead of failing.
     */
    public void calcTitulosRepresentante(Pedido vo, OpcoesFinanceiras op) {
        if (vo.getInfPagamentoPedido() == null) {
            vo.setInfPagamentoPedido(new LinkedList<>());
        }
        // Clears earlier representative entries on every title so that running the calculation
        // again does not add duplicates; each title must have a non-null representative list.
        vo
                .getInfPagamentoPedido()
                .forEach((i) -> {
                    if (i.getTitulos() != null) {
                        i.getTitulos().forEach((t) -> {
                            t.getRepresentantes().clear();
                        });
                    }
                });
        // Only a flag value of 1 enables commission; null or any other value leaves the titles
        // with empty representative lists.
        if (vo.getNaturezaOperacao().getGerarComissaoRep() != null && vo.getNaturezaOperacao().getGerarComissaoRep().shortValue() == (short) 1) {
            List<BaseCalcComissao> comissoes = getPercentualComissaoItensPedido(vo, op);
            for (BaseCalcComissao h : comissoes) {
                Double vrTotal = h.getValorTotalItens();
                Double percComissao = h.getPercComissao();
                Representante representante = h.getRepresentante();
                Double valorComissao = 0.0;
                // Sums the values of the payments that take part in commission; a payment is
                // skipped when its flag holds anything other than 0, and null counts as eligible.
                for (InfPagamentoPedido infPag : vo.getInfPagamentoPedido()) {
                    if (infPag.getNaoGerarComissao() != null && !infPag.getNaoGerarComissao().equals((short) 0)) {
                        continue;
                    }
                    valorComissao += infPag.getValor();
                }
                Double valorAcumulado = 0.0;
                for (InfPagamentoPedido infPag : vo.getInfPagamentoPedido()) {
                    if (infPag.getNaoGerarComissao() != null && !infPag.getNaoGerarComissao().equals((short) 0)) {
                        continue;
                    }
                    Integer numParcelas = infPag.getTitulos().size();
                    // This payment's share of the eligible total, in percent with six decimals.
                    // Example: eligible payments of 60 and 40 give 60.0 and 40.0, so with an items
                    // base of 500.00 the first payment gets 300.00.
                    Double percentual = arrredondarNumero((infPag.getValor() * 100) / valorComissao, 6);
                    Double valorBCComissao = arrredondarNumero((vrTotal * percentual) / 100, 2);
                    // Even split across the payment's titles, e.g. 300.00 over 3 titles is 100.00
                    // each; with no titles the divisor becomes 1 and the loop below adds nothing.
                    Double valorRateioBC = arrredondarNumero(valorBCComissao / (numParcelas > 0 ? numParcelas : 1), 2);
                    // Without a representative the whole method returns here, leaving the titles
                    // cleared and no entries added.
                    if (representante == null) {
                        return;
                    }
                    for (Titulo t : infPag.getTitulos()) {
                        // Running total of what has been handed out, rounded at each step so it
                        // matches the rounded shares stored on the titles.
                        valorAcumulado += valorRateioBC;
                        valorAcumulado = arrredondarNumero(valorAcumulado, 2);
                        t.getRepresentantes().add(getTituloRepresentante(representante, t, percComissao, valorRateioBC));
                    }
                }
                // Rounding each share can leave the total off from vrTotal. For example, 100.00
                // over 3 titles is 33.33 each, leaving 0.01. That difference goes to this
                // representative's entry on one of the last payment's titles.
                Integer size = vo.getInfPagamentoPedido().size();
                if (size > 0) {
                    InfPagamentoPedido infPag = vo.getInfPagamentoPedido().get(size - 1);
                    if (infPag.getNaoGerarComissao() != null && !infPag.getNaoGerarComissao().equals((short) 0)) {
                        // Moves on to the next commission entry, so when the last payment is
                        // excluded no leftover is applied.
                        continue;
                    }
                    for (Titulo t : infPag.getTitulos()) {
                        if (t.getRepresentantes() == null || t.getRepresentantes().isEmpty()) {
                            continue;
                        }
                        for (TituloRepresentante tr : t.getRepresentantes()) {
                            // Adds the leftover to the first matching entry found; setting
                            // valorAcumulado to vrTotal makes the difference zero for any later
                            // titles, so the leftover is applied only once.
                            if (tr.getRepresentante().equals(representante)) {
                                tr.setVrBCComissao(arrredondarNumero(tr.getVrBCComissao() + (vrTotal - valorAcumulado), 2));
                                valorAcumulado = vrTotal;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a single commission entry for the order's representative from all order items. Each
     * item's gross total is adjusted according to the financial options: discounts may be
     * subtracted, accessory expenses added and exempted ICMS subtracted. The adjusted value is
     * then weighted by the item's own percentage. With null options none of these adjustments
     * apply.
     */
    private List<BaseCalcComissao> getPercentualComissaoItensPedido(Pedido vo, OpcoesFinanceiras op) {
        List<BaseCalcComissao> comissoes = new ArrayList<>();
        Representante rep = vo.getRepresentante();
        BaseCalcComissao h = new BaseCalcComissao();
        h.setRepresentante(rep);
        h.setPercComissao(0.0);
        h.setValorTotalComissao(0.0);
        h.setValorTotalItens(0.0);
        for (ItemPedido i : vo.getItemPedido()) {
            Double valor = i.getValorTotalBruto();
            if (op != null) {
                if (ToolMethods.isAffirmative(op.getIncluirValoresDescontosBCComissaoTitulo())) {
                    valor -= (i.getValorDesconto() + i.getValorDescontoTrib());
                }
            }
            if (op != null) {
                if (ToolMethods.isAffirmative(op.getIncluirValoresAcessoriosBCComissaoTitulo())) {
                    valor += i.getValorDespesaAcessoria();
                }
            }
            if (i.getModeloFiscal() != null) {
                i.getModeloFiscal().getModeloFiscalIcms();
                if (i.getItemPedidoFiscal() != null
                        && op != null
                        && ToolMethods.isAffirmative(op.getDescontarIcmsDesoneradoComissao())) {
                    valor -= i.getItemPedidoFiscal().getVrICMSDispensado();
                }
            }
            // Item commission at four decimals, e.g. 100.00 at 10% gives 10.0.
            Double valorTotalComissao = arrredondarNumero((valor * i.getPercComissao()) / 100, 4);
            Double valorTotalItens = valor;
            h.setValorTotalItens(h.getValorTotalItens() + valorTotalItens);
            h.setValorTotalComissao(h.getValorTotalComissao() + valorTotalComissao);
            // Weighted percentage of the items seen so far. Example: 100.00 at 10% and 300.00 at
            // 5% give commissions of 10 and 15, so 25 * 100 / 400 = 6.25.
            h.setPercComissao(arrredondarNumero((h.getValorTotalComissao() * 100) / h.getValorTotalItens(), 4));
        }
        // Total commission recomputed from the final base and percentage at two decimals, e.g.
        // 400.00 at 6.25% gives 25.00.
        h.setValorTotalComissao(arrredondarNumero((h.getValorTotalItens() * h.getPercComissao()) / 100, 2));
        comissoes.add(h);
        return comissoes;
    }

    private Double arrredondarNumero(Double value, int casasDec) {
        return ToolFormatter.arrredondarNumero(value, casasDec);
    }
}
