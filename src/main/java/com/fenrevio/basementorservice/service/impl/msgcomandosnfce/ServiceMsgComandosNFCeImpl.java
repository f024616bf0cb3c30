/*
 * Spring service for MsgComandosNFCe entities with Long keys. It declares nothing beyond its
 * constructor, so all persistence and lookup comes from ServiceGenericEntityImpl using
 * DaoMsgComandosNFCeImpl.
 */
package com.fenrevio.basementorservice.service.impl.msgcomandosnfce;

import com.fenrevio.basementor.model.vo.MsgComandosNFCe;
import com.fenrevio.basementorservice.dao.impl.DaoMsgComandosNFCeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMsgComandosNFCeImpl extends ServiceGenericEntityImpl<MsgComandosNFCe, Long, DaoMsgComandosNFCeImpl> {

    @Autowired
    public ServiceMsgComandosNFCeImpl(DaoMsgComandosNFCeImpl genericDao) {
        super(genericDao);
    }
}
