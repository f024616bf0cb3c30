/*
 * Spring service for GrupoUsuarioCentroEstoque records, built on the generic entity service and
 * its DAO, adding one lookup of the record that ties a group to a stock centre.
 */
package com.fenrevio.basementorservice.service.impl.grupousuariocentroEstoque;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoUsuarioCentroEstoque;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoUsuarioCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoUsuarioCentroEstoqueImpl extends ServiceGenericEntityImpl<GrupoUsuarioCentroEstoque, Long, DaoGrupoUsuarioCentroEstoqueImpl> {

    @Autowired
    public ServiceGrupoUsuarioCentroEstoqueImpl(DaoGrupoUsuarioCentroEstoqueImpl genericDao) {
        super(genericDao);
    }

    public GrupoUsuarioCentroEstoque findPermissaoGrupoAcessoCentroEstoque(Grupo grupo, CentroEstoque centroEst){
        // Passes both arguments straight to the injected DAO; what comes back when no such link
        // exists is decided there.
        return getGenericDao().findPermissaoGrupoAcessoCentroEstoque(grupo,centroEst);
    }
}
