/*
 * Spring service bean for Causa whose behaviour is inherited from ServiceGenericEntityImpl, with
 * the DaoCausaImpl injected through the autowired constructor.
 */
package com.fenrevio.basementorservice.service.impl.causa;

import com.fenrevio.basementor.model.vo.Causa;
import com.fenrevio.basementorservice.dao.impl.DaoCausaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCausaImpl extends ServiceGenericEntityImpl<Causa, Long, DaoCausaImpl> {

    @Autowired
    public ServiceCausaImpl(DaoCausaImpl dao) {
        super(dao);
    }
}
