/*
 * Spring service for RegDispositivoTouch records, built on the generic entity base class, that
 * adds one lookup by MAC address and passes it straight to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.regdispositivotouch;

import com.fenrevio.basementor.model.vo.RegDispositivoTouch;
import com.fenrevio.basementorservice.dao.interfaces.DaoRegDispositivoTouch;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceRegDispositivoTouch;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRegDispositivoTouchImpl extends ServiceGenericEntityImpl<RegDispositivoTouch, Long, DaoRegDispositivoTouch> implements ServiceRegDispositivoTouch {

    /**
     * Spring injects the DAO here, and the base class holds it for the inherited operations.
     */
    @Autowired
    public ServiceRegDispositivoTouchImpl(DaoRegDispositivoTouch genericDao) {
        super(genericDao);
    }

    @Override
    public DaoRegDispositivoTouch getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public RegDispositivoTouch getByMacAddress(String macAddress) {
        // The MAC address goes to the DAO unchecked, so a null or unmatched address gets whatever
        // the DAO returns.
        return getGenericDao().getByMacAddress(macAddress);
    }
}
