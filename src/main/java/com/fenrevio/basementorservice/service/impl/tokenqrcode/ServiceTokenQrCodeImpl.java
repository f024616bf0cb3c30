/*
 * Spring service for TokenQrCode entities keyed by Long, relying entirely on the inherited generic
 * entity operations over the constructor-injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.tokenqrcode;

import com.fenrevio.basementor.model.vo.TokenQrCode;
import com.fenrevio.basementorservice.dao.impl.DaoTokenQrCodeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTokenQrCodeImpl extends ServiceGenericEntityImpl<TokenQrCode, Long, DaoTokenQrCodeImpl> {

    @Autowired
    public ServiceTokenQrCodeImpl(DaoTokenQrCodeImpl genericDao) {
        super(genericDao);
    }


}
