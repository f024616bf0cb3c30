/*
 * Service for GrupoEmpresasRel that adds nothing to the generic entity operations of its base
 * class and is built on DaoGrupoEmpresasRelImpl.
 */
package com.fenrevio.basementorservice.service.impl.grupoempresasrel;

import com.fenrevio.basementor.model.vo.GrupoEmpresasRel;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoEmpresasRelImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoEmpresasRelImpl extends ServiceGenericEntityImpl<GrupoEmpresasRel, Long, DaoGrupoEmpresasRelImpl>{

    /**
     * Spring injects the DAO, which is handed to the base class.
     */
    @Autowired
    public ServiceGrupoEmpresasRelImpl(DaoGrupoEmpresasRelImpl dao) {
        super(dao);
    }

}
