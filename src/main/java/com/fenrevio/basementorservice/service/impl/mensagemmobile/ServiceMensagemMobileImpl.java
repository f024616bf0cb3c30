/*
 * Spring service for MensagemMobile entities with no custom logic; it binds the inherited generic
 * entity operations to DaoMensagemMobileImpl and Long keys, with the DAO supplied by constructor
 * injection.
 */
package com.fenrevio.basementorservice.service.impl.mensagemmobile;

import com.fenrevio.basementor.model.vo.MensagemMobile;
import com.fenrevio.basementorservice.dao.impl.DaoMensagemMobileImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMensagemMobileImpl extends ServiceGenericEntityImpl<MensagemMobile, Long, DaoMensagemMobileImpl> {

    @Autowired
    public ServiceMensagemMobileImpl(DaoMensagemMobileImpl genericDao) {
        super(genericDao);
    }

}
