/*
 * Registers a Spring service for OpTouchAccessLblTotem entities that satisfies
 * ServiceOpTouchLblTotemAccess entirely with inherited generic operations keyed by Long, using the
 * DaoOpTouchAccessLblTotemImpl that Spring injects and the constructor passes to the superclass.
 */
package com.fenrevio.basementorservice.service.impl.optouchaccess;

import com.fenrevio.basementor.model.vo.OpTouchAccessLblTotem;
import com.fenrevio.basementorservice.dao.impl.DaoOpTouchAccessLblTotemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpTouchLblTotemAccess;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpTouchAccessLblTotemImpl extends ServiceGenericEntityImpl<OpTouchAccessLblTotem, Long, DaoOpTouchAccessLblTotemImpl> implements ServiceOpTouchLblTotemAccess {
    @Autowired
    public ServiceOpTouchAccessLblTotemImpl(DaoOpTouchAccessLblTotemImpl genericDao) {
        super(genericDao);
    }
}
