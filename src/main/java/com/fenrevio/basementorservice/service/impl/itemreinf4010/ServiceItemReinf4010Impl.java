/*
 * Spring service for ItemReinf4010 entities with no members beyond its constructor, so all
 * behaviour comes from ServiceGenericEntityImpl using the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemreinf4010;

import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementorservice.dao.impl.DaoItemReinf4010Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemReinf4010Impl extends ServiceGenericEntityImpl<ItemReinf4010, Long, DaoItemReinf4010Impl> {

    /**
     * Spring supplies the DAO, which is passed straight to the base.
     */
    @Autowired
    public ServiceItemReinf4010Impl(DaoItemReinf4010Impl dao) {
        super(dao);
    }
}
