/*
 * Spring service for ReducaoZ entities keyed by Long that implements ServiceReducaoZ with no
 * methods of its own. Every operation is inherited from ServiceGenericEntityImpl and runs against
 * the DaoReducaoZImpl passed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.reducaoz;

import com.fenrevio.basementor.model.vo.ReducaoZ;
import com.fenrevio.basementorservice.dao.impl.DaoReducaoZImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceReducaoZ;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReducaoZImpl extends ServiceGenericEntityImpl<ReducaoZ, Long, DaoReducaoZImpl>
        implements ServiceReducaoZ {

    @Autowired
    public ServiceReducaoZImpl(DaoReducaoZImpl genericDao) {
        super(genericDao);
    }

}
