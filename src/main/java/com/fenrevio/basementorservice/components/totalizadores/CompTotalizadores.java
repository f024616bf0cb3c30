/*
 * Recomputes document totals by wrapping a fiscal note or an order in an adapter and passing it to
 * the rules-module totals calculator. For orders, a further value calculation runs after that. The
 * rules calculator is created anew on each call, so no state carries over between calls.
 */
package com.fenrevio.basementorservice.components.totalizadores;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.components.calculovalores.venda.CompCalcValoresVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedido;
import com.fenrevio.basementorservice.components.totalizadores.adapter.notapropria.AdapterNotaPropria;
import com.fenrevio.basementorservice.components.totalizadores.adapter.pedido.AdapterPedido;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

@Component
public class CompTotalizadores {

    CompCalcValoresVenda compCalcValoresVenda;

    public CompTotalizadores(CompCalcValoresVenda compCalcValoresVenda) {
        this.compCalcValoresVenda = compCalcValoresVenda;
    }

    public void calculaTotalizadores(NotaFiscalPropria nf) {
        if (!ToolMethods.isNull(nf.getValoresNfPropria())) {
            // Links the values object back to its note before totalling; a note without a values
            // object is left untouched.
            nf.getValoresNfPropria().setNotaFiscalPropria(nf);
            new com.fenrevio.basementorrules.totalizadores.CompTotalizadores().calculaTotalizadores(new AdapterNotaPropria(nf));
        }
    }

    public void calculoTotalizadores(Pedido p) {
        if (!ToolMethods.isNull(p.getItemPedido())) {
            new com.fenrevio.basementorrules.totalizadores.CompTotalizadores().calculaTotalizadores(new AdapterPedido(p));
        }
        // Runs even when the order has no item collection, after any totals pass.
        compCalcValoresVenda.calculoPMK(new InputCalcPedido(p));
    }

}
