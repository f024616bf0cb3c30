/*
 * Provides the service for LogExclusaoFechamentoPeriodo entities and adds nothing of its own: the
 * constructor hands the injected DAO to ServiceGenericEntityImpl, so every operation comes from
 * that base class with a Long id.
 */
package com.fenrevio.basementorservice.service.impl.logexclusaofechamentoperiodo;

import com.fenrevio.basementor.model.vo.LogExclusaoFechamentoPeriodo;
import com.fenrevio.basementorservice.dao.impl.DaoLogExclusaoFechamentoPeriodoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogExclusaoFechamentoPeriodoImpl extends ServiceGenericEntityImpl<LogExclusaoFechamentoPeriodo, Long, DaoLogExclusaoFechamentoPeriodoImpl> {

    @Autowired
    public ServiceLogExclusaoFechamentoPeriodoImpl(DaoLogExclusaoFechamentoPeriodoImpl dao) {
        super(dao);
    }

}
