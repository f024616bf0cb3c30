package com.fenrevio.basementorrules.totalizadores;

import com.fenrevio.basementorservice.components.totalizadores.adapter.notapropria.AdapterNotaPropria;
import com.fenrevio.basementorservice.components.totalizadores.adapter.pedido.AdapterPedido;

public class CompTotalizadores {

    public CompTotalizadores() {
    }

    public void calculaTotalizadores(AdapterNotaPropria adapterNotaPropria) {
        // DRAFT-BODY
    }

    public void calculaTotalizadores(AdapterPedido adapterPedido) {
        // DRAFT-BODY
    }
}
