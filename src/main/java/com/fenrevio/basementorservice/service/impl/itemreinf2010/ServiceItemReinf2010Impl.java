/*
 * Spring service for ItemReinf2010 entities with no members beyond its constructor, so all
 * behaviour comes from ServiceGenericEntityImpl using the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemreinf2010;

import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementorservice.dao.impl.DaoItemReinf2010Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemReinf2010Impl extends ServiceGenericEntityImpl<ItemReinf2010, Long, DaoItemReinf2010Impl> {

    /**
     * Spring supplies the DAO, which is passed straight to the base.
     */
    @Autowired
    public ServiceItemReinf2010Impl(DaoItemReinf2010Impl dao) {
        super(dao);
    }
}
