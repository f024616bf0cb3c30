/*
 * Spring service for FormaPagtoCte entities keyed by Long. Every operation comes from
 * ServiceGenericEntityImpl, which receives the constructor-injected DaoFormaPagtoCteImpl through
 * the super call.
 */
package com.fenrevio.basementorservice.service.impl.formapagtocte;

import com.fenrevio.basementor.model.vo.FormaPagtoCte;
import com.fenrevio.basementorservice.dao.impl.DaoFormaPagtoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFormaPagtoCteImpl extends ServiceGenericEntityImpl<FormaPagtoCte, Long, DaoFormaPagtoCteImpl> {

    @Autowired
    public ServiceFormaPagtoCteImpl(DaoFormaPagtoCteImpl genericDao) {
        super(genericDao);
    }

}
