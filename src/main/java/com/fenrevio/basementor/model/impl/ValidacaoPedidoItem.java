package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.LiberacaoPedidoPedItem;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidacaoPedidoItem {

    private List<LiberacaoPedidoPedItem> itens = new ArrayList<>();
    private Pedido pedido;
    private NotaFiscalPropria other;
    private String problemasEncontrados;

    public ValidacaoPedidoItem() {
    }

    /**
     * True when no blocking entry (release entry with liberado 0) was collected for the order.
     */
    public boolean isLiberado() {
        return itens.isEmpty();
    }

    /**
     * True when some blocking entry comes from a validation rule of the given level
     * (ConfigValPedidosItem.tipoValPedidos).
     */
    public boolean contemErro(short tipoValPedidos) {
        return itens.stream().anyMatch(i -> nivel(i) != null && nivel(i) == tipoValPedidos);
    }

    /**
     * True when some blocking entry comes from a validation rule of a level other than the given
     * one (entries whose rule has no level count as other).
     */
    public boolean contemOutrosErrosDif(short tipoValPedidos) {
        return itens.stream().anyMatch(i -> nivel(i) == null || nivel(i) != tipoValPedidos);
    }

    private static Integer nivel(LiberacaoPedidoPedItem item) {
        return item == null || item.getItemValBloqueio() == null ? null : item.getItemValBloqueio().getTipoValPedidos();
    }
}
