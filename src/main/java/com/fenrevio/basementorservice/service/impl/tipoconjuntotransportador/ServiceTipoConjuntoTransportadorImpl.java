/*
 * Spring service for TipoConjuntoTransportador entities with no behaviour of its own; every
 * operation comes from ServiceGenericEntityImpl, typed with a Long key and
 * DaoTipoConjuntoTransportadorImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoconjuntotransportador;

import com.fenrevio.basementor.model.vo.TipoConjuntoTransportador;
import com.fenrevio.basementorservice.dao.impl.DaoTipoConjuntoTransportadorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoConjuntoTransportadorImpl extends ServiceGenericEntityImpl<TipoConjuntoTransportador, Long, DaoTipoConjuntoTransportadorImpl> {

    /**
     * Spring supplies the DAO bean here, and super hands it to the base class.
     */
    @Autowired
    public ServiceTipoConjuntoTransportadorImpl(DaoTipoConjuntoTransportadorImpl genericDao) {
        super(genericDao);
    }
}
