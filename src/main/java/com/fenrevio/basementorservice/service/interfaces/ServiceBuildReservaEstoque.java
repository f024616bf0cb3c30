/*
 * Declares one stock reservation step for a Pedido between an origin and a destination
 * CentroEstoque.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorexceptions.exceptions.impl.reservaestoque.ExceptionReservaEstoque;

public interface ServiceBuildReservaEstoque {

    /**
     * Returns nothing, so failures surface only as ExceptionReservaEstoque; typeReserve is a plain
     * Short code.
     */
    void reservarEstoque(Pedido pedido, CentroEstoque origem, CentroEstoque destino, Short typeReserve) throws ExceptionReservaEstoque;

}
