/*
 * Spring service bean exposing the inherited generic operations for TipoContrato entities with
 * Long keys, with no logic of its own.
 */
package com.fenrevio.basementorservice.service.impl.tipocontrato;

import com.fenrevio.basementor.model.vo.TipoContrato;
import com.fenrevio.basementorservice.dao.impl.DaoTipoContratoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoContratoImpl extends ServiceGenericEntityImpl<TipoContrato, Long, DaoTipoContratoImpl> {

    @Autowired
    public ServiceTipoContratoImpl(DaoTipoContratoImpl genericDao) {
        // The base class keeps this injected DAO as the data source for the inherited operations.
        super(genericDao);
    }
}
