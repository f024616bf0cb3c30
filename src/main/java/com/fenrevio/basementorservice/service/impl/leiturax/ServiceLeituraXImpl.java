/*
 * Registers a Spring service for LeituraX entities that fulfils ServiceLeituraX entirely through
 * inherited Long-keyed generic operations, adding no methods of its own; the injected DAO is
 * handed to the superclass as its data source.
 */
package com.fenrevio.basementorservice.service.impl.leiturax;

import com.fenrevio.basementor.model.vo.LeituraX;
import com.fenrevio.basementorservice.dao.impl.DaoLeituraXImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLeituraX;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLeituraXImpl extends ServiceGenericEntityImpl<LeituraX, Long, DaoLeituraXImpl> implements ServiceLeituraX {

    @Autowired
    public ServiceLeituraXImpl(DaoLeituraXImpl genericDao) {
        super(genericDao);
    }
}
