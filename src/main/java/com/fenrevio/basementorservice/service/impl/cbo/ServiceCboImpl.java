/*
 * Spring service bean for Cbo whose behaviour is inherited from ServiceGenericEntityImpl, with the
 * DaoCboImpl injected through the autowired constructor.
 */
package com.fenrevio.basementorservice.service.impl.cbo;

import com.fenrevio.basementor.model.vo.Cbo;
import com.fenrevio.basementorservice.dao.impl.DaoCboImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCboImpl extends ServiceGenericEntityImpl<Cbo, Long, DaoCboImpl> {

    @Autowired
    public ServiceCboImpl(DaoCboImpl dao) {
        super(dao);
    }
}
