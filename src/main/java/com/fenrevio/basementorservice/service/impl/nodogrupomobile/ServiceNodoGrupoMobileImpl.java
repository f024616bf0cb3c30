/*
 * Spring service for NodoGrupoMobile entities with Long keys that only wires
 * DaoNodoGrupoMobileImpl into ServiceGenericEntityImpl; every operation comes from the generic
 * base.
 */
package com.fenrevio.basementorservice.service.impl.nodogrupomobile;

import com.fenrevio.basementor.model.vo.NodoGrupoMobile;
import com.fenrevio.basementorservice.dao.impl.DaoNodoGrupoMobileImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceNodoGrupoMobileImpl extends ServiceGenericEntityImpl<NodoGrupoMobile, Long, DaoNodoGrupoMobileImpl> {

    public ServiceNodoGrupoMobileImpl(DaoNodoGrupoMobileImpl genericDao) {
        super(genericDao);
    }
}
