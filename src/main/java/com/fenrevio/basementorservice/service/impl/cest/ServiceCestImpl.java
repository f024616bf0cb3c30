/*
 * Adds a single extra lookup to the generic entity service: it finds a Cest by its code,
 * delegating directly to DaoCestImpl.
 */
package com.fenrevio.basementorservice.service.impl.cest;

import com.fenrevio.basementor.model.vo.Cest;
import com.fenrevio.basementorservice.dao.impl.DaoCestImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCestImpl extends ServiceGenericEntityImpl<Cest, Long, DaoCestImpl> {

    @Autowired
    public ServiceCestImpl(DaoCestImpl genericDao) {
        super(genericDao);
    }

    /**
     * The code is passed unchanged to the DAO, so any blank check or formatting is left to the
     * query.
     */
    public Cest getCestPorCodigo(String codigo) {

        return getGenericDao().getCestPorCodigo(codigo);
    }
}
