/*
 * Spring service giving ServidorEmail records, keyed by Long, the generic entity operations of
 * ServiceGenericEntityImpl; its only code passes the injected DaoServidorEmailImpl to the
 * superclass.
 */
package com.fenrevio.basementorservice.service.impl.servidoremail;

import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.dao.impl.DaoServidorEmailImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceServidorEmailImpl extends ServiceGenericEntityImpl<ServidorEmail, Long, DaoServidorEmailImpl> {
    @Autowired
    public ServiceServidorEmailImpl(DaoServidorEmailImpl genericDao) {
        super(genericDao);
    }
}
