/*
 * Adds two lookups to the generic entity service for mobile-sync option items, each passed
 * straight to the DAO given to the constructor: the items checked for sync, and a single item
 * found by its key.
 */
package com.fenrevio.basementorservice.service.impl.opcoessincmobileitem;

import com.fenrevio.basementor.model.vo.OpcoesSincMobileItem;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesSincMobileItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesSincMobileItem;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesSincMobileItemImpl extends ServiceGenericEntityImpl<OpcoesSincMobileItem, Long, DaoOpcoesSincMobileItemImpl> implements ServiceOpcoesSincMobileItem {

    @Autowired
    public ServiceOpcoesSincMobileItemImpl(DaoOpcoesSincMobileItemImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<OpcoesSincMobileItem> getItensCheckedToSinc() {
        // The list comes back from the DAO as is; nothing is filtered or copied here.
        return getGenericDao().getItensCheckedToSinc();
    }

    @Override
    public OpcoesSincMobileItem findByChave(String keyName) {
        // The key string goes to the DAO unchanged; no null or blank check is made at this level.
        return getGenericDao().findByChave(keyName);
    }
}
