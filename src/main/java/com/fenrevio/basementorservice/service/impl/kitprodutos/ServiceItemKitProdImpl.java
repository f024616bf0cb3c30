/*
 * Spring service for ItemKitProd entities that only wires its DAO into the generic base service
 * and adds no behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.kitprodutos;

import com.fenrevio.basementor.model.vo.ItemKitProd;
import com.fenrevio.basementorservice.dao.impl.DaoItemKitProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceItemKitProdImpl extends ServiceGenericEntityImpl<ItemKitProd, Long, DaoItemKitProdImpl> {

    public ServiceItemKitProdImpl(DaoItemKitProdImpl genericDao) {
        super(genericDao);
    }
}
