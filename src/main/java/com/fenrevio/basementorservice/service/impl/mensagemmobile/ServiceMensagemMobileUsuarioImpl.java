/*
 * Spring service for MensagemMobileUsuario entities, sitting beside the MensagemMobile service; it
 * adds no behaviour and exposes only the inherited generic operations over
 * DaoMensagemMobileUsuarioImpl, injected through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.mensagemmobile;

import com.fenrevio.basementor.model.vo.MensagemMobileUsuario;
import com.fenrevio.basementorservice.dao.impl.DaoMensagemMobileUsuarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMensagemMobileUsuarioImpl extends ServiceGenericEntityImpl<MensagemMobileUsuario, Long, DaoMensagemMobileUsuarioImpl> {

    @Autowired
    public ServiceMensagemMobileUsuarioImpl(DaoMensagemMobileUsuarioImpl genericDao) {
        super(genericDao);
    }

}
