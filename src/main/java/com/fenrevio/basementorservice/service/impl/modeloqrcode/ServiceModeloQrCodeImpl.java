/*
 * Spring service for ModeloQrCode entities keyed by Long. It adds nothing to the generic entity
 * service base class beyond handing it the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.modeloqrcode;

import com.fenrevio.basementor.model.vo.ModeloQrCode;
import com.fenrevio.basementorservice.dao.impl.DaoModeloQrCodeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloQrCodeImpl extends ServiceGenericEntityImpl<ModeloQrCode, Long, DaoModeloQrCodeImpl> {

    @Autowired
    public ServiceModeloQrCodeImpl(DaoModeloQrCodeImpl genericDao) {
        super(genericDao);
    }

}
