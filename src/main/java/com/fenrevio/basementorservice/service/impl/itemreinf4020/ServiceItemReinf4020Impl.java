/*
 * Spring service for ItemReinf4020 entities with no members beyond its constructor, so all
 * behaviour comes from ServiceGenericEntityImpl using the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemreinf4020;

import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementorservice.dao.impl.DaoItemReinf4020Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemReinf4020Impl extends ServiceGenericEntityImpl<ItemReinf4020, Long, DaoItemReinf4020Impl> {

    /**
     * Spring supplies the DAO, which is passed straight to the base.
     */
    @Autowired
    public ServiceItemReinf4020Impl(DaoItemReinf4020Impl dao) {
        super(dao);
    }
}
