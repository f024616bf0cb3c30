/*
 * Spring service for ItemReinf2020 entities with no members beyond its constructor, so all
 * behaviour comes from ServiceGenericEntityImpl using the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemreinf2020;

import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementorservice.dao.impl.DaoItemReinf2020Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemReinf2020Impl extends ServiceGenericEntityImpl<ItemReinf2020, Long, DaoItemReinf2020Impl> {

    /**
     * Spring supplies the DAO, which is passed straight to the base.
     */
    @Autowired
    public ServiceItemReinf2020Impl(DaoItemReinf2020Impl dao) {
        super(dao);
    }
}
