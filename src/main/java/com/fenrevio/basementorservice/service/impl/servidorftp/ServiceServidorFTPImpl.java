/*
 * Spring service giving ServidorFTP records, keyed by Long, the generic entity operations of
 * ServiceGenericEntityImpl; its only code passes the injected DaoServidorFTPImpl to the
 * superclass.
 */
package com.fenrevio.basementorservice.service.impl.servidorftp;

import com.fenrevio.basementor.model.vo.ServidorFTP;
import com.fenrevio.basementorservice.dao.impl.DaoServidorFTPImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceServidorFTPImpl extends ServiceGenericEntityImpl<ServidorFTP, Long, DaoServidorFTPImpl> {
    @Autowired
    public ServiceServidorFTPImpl(DaoServidorFTPImpl dao) {
        super(dao);
    }
}
