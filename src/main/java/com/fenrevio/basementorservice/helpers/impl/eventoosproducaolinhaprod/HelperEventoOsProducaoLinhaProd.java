/*
 * Checks that a production event balances: the total produced by the items of its production
 * notice must equal the total of all linked requisitions, after both are rounded to three
 * decimals. The helper holds one event, which build sets and get returns. validarQuantidades reads
 * that field, so build must be called first. getQtdTotal sums the item quantities of one
 * requisition.
 */
package com.fenrevio.basementorservice.helpers.impl.eventoosproducaolinhaprod;

import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class HelperEventoOsProducaoLinhaProd implements AbstractHelper<EventoOsProducaoLinhaProd> {

    private EventoOsProducaoLinhaProd evento;

    @Override
    public EventoOsProducaoLinhaProd get() {
        return this.evento;
    }

    @Override
    public HelperEventoOsProducaoLinhaProd build(EventoOsProducaoLinhaProd data) {
        this.evento = data;
        return this;
    }

    /**
     * Requisition quantities come from three sources: the requisitions of each notice item, the
     * event's own requisition, and the notice's requisition. With a null event both totals stay 0
     * and nothing is thrown. Example: one item producing 2.5, with requisitions of 1.2 and 1.3,
     * gives 2.5 against 2.5, which passes.
     */
    public void validarQuantidades() {
        Double quantidadeTotalProduzida = 0.0;
        Double quantidadeTotalRequisicao = 0.0;

        if (evento != null) {
            if (evento.getComunicadoProducao() != null && ToolMethods.isWithData(evento.getComunicadoProducao().getItemComunicadoProducao())) {
                ComunicadoProducao comunicado = evento.getComunicadoProducao();
                for (ItemComunicadoProducao ic : comunicado.getItemComunicadoProducao()) {
                    quantidadeTotalProduzida += ic.getQuantidadeTotal();
                    for (Requisicao r : ic.getRequisicoes()) {
                        quantidadeTotalRequisicao += this.getQtdTotal(r);
                    }
                }
            }
            // The event's own requisition is added only when it has items.
            if (evento.getRequisicao() != null && ToolMethods.isWithData(evento.getRequisicao().getItensRequisicao())) {
                quantidadeTotalRequisicao += getQtdTotal(evento.getRequisicao());
            }
            if (evento.getComunicadoProducao() != null && evento.getComunicadoProducao().getRequisicao() != null) {
                quantidadeTotalRequisicao += getQtdTotal(evento.getComunicadoProducao().getRequisicao());
            }
        }
        // Rounding to three decimals keeps tiny floating-point drift in the summed doubles from
        // causing a mismatch.
        if (!TMethods.isEquals(
                ToolFormatter.arrredondarNumero(quantidadeTotalProduzida, 3),
                ToolFormatter.arrredondarNumero(quantidadeTotalRequisicao, 3)
        )) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.0426.019"));
        }
    }

    /**
     * Returns 0 for a null requisition; otherwise returns the sum of its items' total quantities.
     */
    private Double getQtdTotal(Requisicao r) {
        Double quantidadeTotalRequisicao = 0.0;
        if (r == null) {
            return quantidadeTotalRequisicao;
        }
        for (ItemRequisicao ir : r.getItensRequisicao()) {
            quantidadeTotalRequisicao += ir.getQuantidadeTotal();
        }
        return quantidadeTotalRequisicao;
    }

}
