/*
 * Registers a Spring service for LogSincLancCtbGerencial records that satisfies
 * ServiceLogSincLancCtbGerencial with inherited generic operations keyed by Long and declares no
 * methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.logsinclancctbgerencial;

import com.fenrevio.basementor.model.vo.LogSincLancCtbGerencial;
import com.fenrevio.basementorservice.dao.impl.DaoLogSincLancCtbGerencialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogSincLancCtbGerencial;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogSincLancCtbGerencialImpl
extends ServiceGenericEntityImpl<LogSincLancCtbGerencial, Long, DaoLogSincLancCtbGerencialImpl>
implements ServiceLogSincLancCtbGerencial {

    /**
     * Spring supplies the DAO here; handing it to super is what connects the inherited operations
     * to storage.
     */
    @Autowired
    public ServiceLogSincLancCtbGerencialImpl(DaoLogSincLancCtbGerencialImpl genericDao) {
        super(genericDao);
    }

}
