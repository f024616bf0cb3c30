package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.LiberacaoPedidoPedItem;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidacaoPedidoItem {

    private List<LiberacaoPedidoPedItem> itens;
    private Pedido pedido;
    private boolean liberado;
    private NotaFiscalPropria other;
    private String problemasEncontrados;

    public ValidacaoPedidoItem() {
    }

    public boolean contemErro(short shortValue) {
        // DRAFT-BODY
        return false;
    }

    public boolean contemOutrosErrosDif(short shortValue) {
        // DRAFT-BODY
        return false;
    }
}
