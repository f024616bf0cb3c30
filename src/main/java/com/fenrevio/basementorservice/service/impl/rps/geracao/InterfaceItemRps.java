/*
 * Read-only view of one source line that becomes an RPS service item.
 */
package com.fenrevio.basementorservice.service.impl.rps.geracao;

import com.fenrevio.basementor.model.vo.ItemServicoRPS;

public interface InterfaceItemRps {
    Double getQuantidade();

    Double getValorTotal();

    ItemServicoRPS getItemRps();
}
