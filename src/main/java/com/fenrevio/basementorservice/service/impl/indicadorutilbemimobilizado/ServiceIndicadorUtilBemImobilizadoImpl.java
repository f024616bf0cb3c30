package com.fenrevio.basementorservice.service.impl.indicadorutilbemimobilizado;

import com.fenrevio.basementor.model.vo.IndicadorUtilBemImobilizado;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorUtilBemImobilizadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registers the generic entity service for IndicadorUtilBemImobilizado, with every operation
 * inherited from ServiceGenericEntityImpl.
 */
@Service
public class ServiceIndicadorUtilBemImobilizadoImpl
        extends ServiceGenericEntityImpl<IndicadorUtilBemImobilizado, Long, DaoIndicadorUtilBemImobilizadoImpl> {

    /**
     * The DAO goes to the superclass through constructor injection, so it is set before any
     * inherited method can run.
     */
    @Autowired
    public ServiceIndicadorUtilBemImobilizadoImpl(DaoIndicadorUtilBemImobilizadoImpl dao) {
        super(dao);
    }
}
