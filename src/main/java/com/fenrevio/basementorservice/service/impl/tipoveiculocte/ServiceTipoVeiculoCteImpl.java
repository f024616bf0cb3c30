/*
 * Spring service for TipoVeiculoCte that adds no methods: the inherited generic entity operations,
 * keyed by Long, do all the work through the injected DaoTipoVeiculoCteImpl given to the
 * superclass.
 */
package com.fenrevio.basementorservice.service.impl.tipoveiculocte;

import com.fenrevio.basementor.model.vo.TipoVeiculoCte;
import com.fenrevio.basementorservice.dao.impl.DaoTipoVeiculoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoVeiculoCteImpl extends ServiceGenericEntityImpl<TipoVeiculoCte, Long, DaoTipoVeiculoCteImpl> {

    @Autowired
    public ServiceTipoVeiculoCteImpl(DaoTipoVeiculoCteImpl dao) {
        super(dao);
    }
}
