/*
 * Spring service for TipoAposentadoriaEspecial records, keyed by Long, that only inherits the
 * generic ServiceGenericEntityImpl operations over DaoTipoAposentadoriaEspecialImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoaposentadoriaespecial;

import com.fenrevio.basementor.model.vo.TipoAposentadoriaEspecial;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAposentadoriaEspecialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAposentadoriaEspecialImpl extends ServiceGenericEntityImpl<TipoAposentadoriaEspecial, Long, DaoTipoAposentadoriaEspecialImpl> {

    @Autowired
    public ServiceTipoAposentadoriaEspecialImpl(DaoTipoAposentadoriaEspecialImpl dao) {
        // The injected DAO goes to the base class, which every inherited method goes through.
        super(dao);
    }

}
