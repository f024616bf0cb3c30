/*
 * Spring service for LogRecLancCtbGerencial entities on top of the generic entity service. It adds
 * one lookup by date and Empresa, answered by the DAO.
 */
package com.fenrevio.basementorservice.service.impl.logReclancctbgerencial;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogRecLancCtbGerencial;
import com.fenrevio.basementorservice.dao.impl.DaoLogRecLancCtbGerencialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogRecLancCtbGerencialImpl extends ServiceGenericEntityImpl<LogRecLancCtbGerencial, Long, DaoLogRecLancCtbGerencialImpl> {
    @Autowired
    public ServiceLogRecLancCtbGerencialImpl(DaoLogRecLancCtbGerencialImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes dataCadatro and empresa to the DAO's findLog unchanged and returns the single
     * LogRecLancCtbGerencial it yields.
     */
    public LogRecLancCtbGerencial findLog(Date dataCadatro, Empresa empresa) {
        return getGenericDao().findLog(dataCadatro, empresa);
    }
}
