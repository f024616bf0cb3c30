/*
 * Decides which status a WMS order ends up with, so that a status change can only move forward or
 * stay at the same step. When the order has no status yet, the new one is taken as is. When both
 * statuses have a sequence, the lower one is refused: a current sequence of 3 with a new one of 2
 * stays at 3, while a new one of 5 replaces it. When either sequence is missing, the current
 * status is kept. A null order is ignored.
 */
package com.fenrevio.basementorservice.components.wmspedido;

import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsStatusPedido;

import org.springframework.stereotype.Component;

@Component
public class CompWmsPedidoStatus {

    public void setStatusPedido(WmsStatusPedido status, WmsPedido pedido) {
        if (pedido == null) return;
        WmsStatusPedido statusAnt = pedido.getStatusPedido();
        if (statusAnt == null) {
            pedido.setStatusPedido(status);
            return;
        }
        if (((status.getSequencia() != null) && (statusAnt.getSequencia() != null)) || (statusAnt == null)) {
            if (status.getSequencia().shortValue() < statusAnt.getSequencia().shortValue()) {
                pedido.setStatusPedido(statusAnt);
            } else {
                pedido.setStatusPedido(status);
            }
        } else {
            pedido.setStatusPedido(statusAnt);
        }
    }
}
