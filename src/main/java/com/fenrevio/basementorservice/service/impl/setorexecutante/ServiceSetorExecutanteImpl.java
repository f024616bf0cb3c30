/*
 * Spring service giving SetorExecutante records, keyed by Long, the generic entity operations of
 * ServiceGenericEntityImpl; its only code passes the injected DaoSetorExecutanteImpl to the
 * superclass.
 */
package com.fenrevio.basementorservice.service.impl.setorexecutante;

import com.fenrevio.basementor.model.vo.SetorExecutante;
import com.fenrevio.basementorservice.dao.impl.DaoSetorExecutanteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSetorExecutanteImpl extends ServiceGenericEntityImpl<SetorExecutante, Long, DaoSetorExecutanteImpl> {
    @Autowired
    public ServiceSetorExecutanteImpl(DaoSetorExecutanteImpl dao) {
        super(dao);
    }
}
