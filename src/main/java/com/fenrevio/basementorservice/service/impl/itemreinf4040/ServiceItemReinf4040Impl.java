/*
 * Gives ItemReinf4040 the generic entity service operations keyed by Long. Persistence goes
 * through the injected DAO passed to the superclass, and nothing else is added.
 */
package com.fenrevio.basementorservice.service.impl.itemreinf4040;

import com.fenrevio.basementor.model.vo.ItemReinf4040;
import com.fenrevio.basementorservice.dao.impl.DaoItemReinf4040Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemReinf4040Impl extends ServiceGenericEntityImpl<ItemReinf4040, Long, DaoItemReinf4040Impl> {

    @Autowired
    public ServiceItemReinf4040Impl(DaoItemReinf4040Impl dao) {
        super(dao);
    }
}
