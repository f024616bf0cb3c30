/*
 * Spring service for ItemPlanProdEncProdGrPedido that adds nothing to the generic entity service.
 * All of its operations come from ServiceGenericEntityImpl, backed by the DAO injected through the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.itemplanprodencprodgrpedido;

import com.fenrevio.basementor.model.vo.ItemPlanProdEncProdGrPedido;
import com.fenrevio.basementorservice.dao.impl.DaoItemPlanProdEncProdGrPedidoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemPlanProdEncProdGrPedidoImpl extends ServiceGenericEntityImpl<ItemPlanProdEncProdGrPedido, Long, DaoItemPlanProdEncProdGrPedidoImpl> {

    @Autowired
    public ServiceItemPlanProdEncProdGrPedidoImpl(DaoItemPlanProdEncProdGrPedidoImpl dao) {
        super(dao);
    }
}
