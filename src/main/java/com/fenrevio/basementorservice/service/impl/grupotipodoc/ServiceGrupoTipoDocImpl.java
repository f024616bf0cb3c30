/*
 * Spring service bean for GrupoTipoDoc entities with Long keys; it defines only a constructor,
 * which hands the injected DaoGrupoTipoDocImpl to ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.grupotipodoc;

import com.fenrevio.basementor.model.vo.GrupoTipoDoc;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoTipoDocImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoTipoDocImpl extends ServiceGenericEntityImpl<GrupoTipoDoc, Long, DaoGrupoTipoDocImpl> {

    @Autowired
    public ServiceGrupoTipoDocImpl(DaoGrupoTipoDocImpl dao) {
        super(dao);
    }

}
