/*
 * Spring service for TipoEvento. It inherits the generic entity operations and adds a single
 * lookup by numeric code, delegated to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipoevento;

import com.fenrevio.basementor.model.vo.TipoEvento;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEventoImpl extends ServiceGenericEntityImpl<TipoEvento, Long, DaoTipoEventoImpl> {

    @Autowired
    public ServiceTipoEventoImpl(DaoTipoEventoImpl genericDao) {
        super(genericDao);
    }

    /**
     * The code is passed to the DAO with no check, so what a null code returns is up to the DAO.
     */
    public TipoEvento getFirstByCodigo(Integer codigo) {
        return getGenericDao().getFirstByCodigo(codigo);
    }


}
