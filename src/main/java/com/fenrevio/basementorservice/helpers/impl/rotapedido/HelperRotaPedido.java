/*
 * Computes the freight of a route for a carrier. getValorFrete gathers the freight-calculation
 * variables of every order in the given items into one map, then passes that map with the carrier
 * to HelperCalculoFrete. The build/get pair only holds a RotaClientePedido, which the freight
 * calculation does not use.
 */
package com.fenrevio.basementorservice.helpers.impl.rotapedido;

import com.fenrevio.basementor.model.vo.RotaClientePedido;
import com.fenrevio.basementor.model.vo.RotaClientePedidoPedido;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.calculofrete.HelperCalculoFrete;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperPedido;
import com.fenrevio.basementorspringcontext.Context;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperRotaPedido implements AbstractHelper<RotaClientePedido> {

    private RotaClientePedido rotaPedido;

    @Override
    public RotaClientePedido get() {
        return rotaPedido;
    }

    @Override
    public HelperRotaPedido build(RotaClientePedido object) {
        this.rotaPedido = object;
        return this;
    }

    // Acumula as variaveis de frete de todos os pedidos e calcula o frete do transportador
    public Double getValorFrete(List<RotaClientePedidoPedido> itens, Transportador transp) throws ExceptionJEPParser {
        // One map is shared by all items, so each pedido adds to the same variables; with no items
        // it is passed on empty.
        HashMap values = new HashMap();
        // Both helpers are looked up from Context on each call rather than injected.
        HelperPedido helper = Context.get(HelperPedido.class);
        for(RotaClientePedidoPedido item : itens){
            helper.prepararVariaveisCalcFrete(item.getPedido(), values);
        }
        return Context.get(HelperCalculoFrete.class).calcularValorFrete(transp, values);
    }

}
