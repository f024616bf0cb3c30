/*
 * Spring service for ItemDiasGozoFerias records that adds nothing to the inherited generic entity
 * handling over the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemdiasgozoferias;

import com.fenrevio.basementor.model.vo.ItemDiasGozoFerias;
import com.fenrevio.basementorservice.dao.impl.DaoItemDiasGozoFeriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("Duplicates")
public class ServiceItemDiasGozoFeriasImpl extends ServiceGenericEntityImpl<ItemDiasGozoFerias, Long, DaoItemDiasGozoFeriasImpl> {

    /**
     * The injected DAO is passed to the superclass, which uses it for every operation.
     */
    @Autowired
    public ServiceItemDiasGozoFeriasImpl(DaoItemDiasGozoFeriasImpl dao) {
        super(dao);
    }

}
