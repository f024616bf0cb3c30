/*
 * Spreads each representative's commission base from an own-issued invoice over its payments'
 * titles, following the same steps as the consumer invoice helper. Any payment whose
 * NaoGerarComissao is set and nonzero is left out of both the denominator and the distribution.
 * Installment counts and links both use each payment's getTitulos(). Item bases here start from
 * product plus service values and take more deductions.
 */
package com.fenrevio.basementorservice.helpers.impl.titulo.titulorepresentante;

import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HelperTituloRepresentanteNotaPropria extends BaseHelperTituloRepresentante {

    /**
     * Representative links on every payment's titles are cleared before the flag check, so a
     * disabled flag still removes earlier links.
     */
    public void calcTitulosRepresentante(NotaFiscalPropria vo, OpcoesFinanceiras op) {
        if (vo.getInfPagamentoNfPropria() == null) {
            vo.setInfPagamentoNfPropria(new LinkedList<>());
        }

        vo.getInfPagamentoNfPropria().forEach(i -> {
            if (i.getTitulos() != null) {
                i.getTitulos().forEach(t -> t.getRepresentantes().clear());
            }
        });

        if ((vo.getNaturezaOperacao().getGerarComissaoRep() == null)
                || (vo.getNaturezaOperacao().getGerarComissaoRep() != 1)) {
            return;
        }

        List<BaseCalcComissao> comissoes = getPercentualComissaoItensNota(vo.getItensNotaPropria(), op);

        for (BaseCalcComissao h : comissoes) {

            Double vrTotal = h.getValorTotalItens();
            Double percComissao = h.getPercComissao();
            Representante representante = h.getRepresentante();

            // Only payments whose flag is null or 0 count. For example, payments of 100 (flag 1)
            // and 300 (flag 0) give a denominator of 300, and the second payment receives 100
            // percent of the base.
            Double valorComissao = 0.0;
            for (InfPagamentoNfPropria infPag : vo.getInfPagamentoNfPropria()) {
                if ((infPag.getNaoGerarComissao() != null)
                        && (!infPag.getNaoGerarComissao().equals((short) 0))) {
                    continue;
                }
                valorComissao += (infPag.getValor());
            }

            Double valorAcumulado = 0.0;

            for (InfPagamentoNfPropria infPag : vo.getInfPagamentoNfPropria()) {
                if ((infPag.getNaoGerarComissao() != null)
                        && (!infPag.getNaoGerarComissao().equals((short) 0))) {
                    continue;
                }
                // Each non-excluded title receives the payment's share divided by the number of
                // titles. For example, a base of 90.00 over 4 titles gives 22.50 each.
                Integer numParcelas = infPag.getTitulos().size();
                Double percentual = arrredondarNumero(infPag.getValor() * 100.0 / valorComissao, 6);
                Double valorBCComissao = arrredondarNumero((vrTotal * percentual) / 100.0, 2);
                Double valorRateioBC = arrredondarNumero(valorBCComissao /
                        ((numParcelas > 0) ? numParcelas : 1), 2);

                // Items without a representative are skipped when grouping, so the entries
                // reaching this point always carry one.
                if (representante == null) {
                    return;
                }
                for (Titulo t : infPag.getTitulos()) {
                    valorAcumulado += valorRateioBC;
                    valorAcumulado = arrredondarNumero(valorAcumulado, 2);
                    t.getRepresentantes().add(getTituloRepresentante(representante, t, percComissao, valorRateioBC));
                }
            }

            // The rounding gap, vrTotal minus the accumulated installments, is added to this
            // representative's entry on the first title of the last payment. If that payment is
            // excluded from commission, no adjustment is made for this representative.
            Integer size = vo.getInfPagamentoNfPropria().size();
            if (size > 0) {
                InfPagamentoNfPropria infPag = vo.getInfPagamentoNfPropria().get(size - 1);
                if ((infPag.getNaoGerarComissao() != null)
                        && (!infPag.getNaoGerarComissao().equals((short) 0))) {
                    continue;
                }

                // Only the first title in the last payment that carries this representative gets
                // the remainder, because the labeled break ends the search there.
                ajuste:
                for (Titulo t : infPag.getTitulos()) {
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
     * Groups items per representative in order of first appearance. Unlike the consumer invoice
     * version, op is dereferenced without a null check, so it must be non-null here.
     */
    private List<BaseCalcComissao> getPercentualComissaoItensNota(List<ItemNotaFiscalPropria> itensNotaPropria, OpcoesFinanceiras op) {
        List<BaseCalcComissao> comissoes = new ArrayList();
        for (ItemNotaFiscalPropria i : itensNotaPropria) {
            Representante rep = i.getRepresentante();
            if (rep == null) {
                continue;
            }
            boolean achou = false;
            BaseCalcComissao h = new BaseCalcComissao();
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

            // Example: product 80 plus service 20, minus a discount of 5 with that option on,
            // gives 95. With the accessory option off, a non-destined accessory of 3 (null counts
            // as 0) brings it to 92. A non-destined freight of 2 then brings it to 90.
            Double valor = i.getVrProduto() + i.getVrServico();
            if (ToolMethods.isAffirmative(op.getIncluirValoresDescontosBCComissaoTitulo())) {
                valor = valor - i.getValorDesconto();
            }
            if (ToolMethods.isAffirmative(op.getIncluirValoresAcessoriosBCComissaoTitulo())) {
                valor = valor + i.getValorDespAcessoria();
            } else {
                valor = valor - ToolMethods.isNulThen(i.getVrDespAcessoriaNaoDest(), 0.0);
            }

            i.getModeloFiscal().getModeloFiscalIcms();
            if (ToolMethods.isAffirmative(op.getDescontarIcmsDesoneradoComissao())) {
                valor = valor - i.getItemNotaLivroFiscal().getVrIcmsDesonerado();
            }
            if (i.getVrDescontoNaoDest() != null) {
            }
            // Non-destined insurance and freight are always deducted when present, whatever the
            // options say.
            if (i.getVrSeguroNaoDest() != null) {
                valor = valor - i.getVrSeguroNaoDest();
            }
            if (i.getVrFreteNaoDest() != null) {
                valor = valor - i.getVrFreteNaoDest();
            }

            Double vrComissao = arrredondarNumero((valor * i.getPercComissao()) / 100.0, 4);
            Double vrProdutos = valor;

            // Running totals, with the rate recomputed after each item as total commission over
            // total base, rounded to four decimals.
            h.setValorTotalItens(h.getValorTotalItens() + vrProdutos);
            h.setValorTotalComissao(h.getValorTotalComissao() + vrComissao);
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
