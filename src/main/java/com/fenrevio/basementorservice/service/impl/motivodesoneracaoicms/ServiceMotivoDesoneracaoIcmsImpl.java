/*
 * Spring service for MotivoDesoneracaoIcms entities that hands its injected DAO to the generic
 * base and exposes that DAO under its concrete type.
 */
package com.fenrevio.basementorservice.service.impl.motivodesoneracaoicms;

import com.fenrevio.basementor.model.vo.MotivoDesoneracaoIcms;
import com.fenrevio.basementorservice.dao.impl.DaoMotivoDesoneracaoIcmsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMotivoDesoneracaoIcmsImpl extends ServiceGenericEntityImpl<MotivoDesoneracaoIcms, Long, DaoMotivoDesoneracaoIcmsImpl> {


    @Autowired
    public ServiceMotivoDesoneracaoIcmsImpl(DaoMotivoDesoneracaoIcmsImpl genericDao) {
        super(genericDao);
    }

    /**
     * Restates the getter with the concrete DAO type and only returns the inherited getter's
     * value, so it changes nothing about which DAO is used.
     */
    @Override
    public DaoMotivoDesoneracaoIcmsImpl getGenericDao() {
        return super.getGenericDao();
    }

}
