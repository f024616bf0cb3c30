/*
 * Spring repository for ControleEntregaNotaPropria that finds one record by its serialForSinc or
 * by its Pedido.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ControleEntregaNotaPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoControleEntregaNotaPropriaImpl extends DaoGenericEntityImpl<ControleEntregaNotaPropria, Long> {

    /**
     * Each lookup applies one equality restriction and resolves it through toUnique.
     */
    public ControleEntregaNotaPropria getBySerialForSinc(String serialForSinc) {
        return toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }

    public ControleEntregaNotaPropria getByPedido(Pedido ped) {
        return toUnique(restrictions(eq("pedido", ped)));
    }

}
