/*
 * Spring service for GrupoSituacaoTitulo entities keyed by Long, relying on
 * ServiceGenericEntityImpl for its operations.
 */
package com.fenrevio.basementorservice.service.impl.gruposituacaotitulo;

import com.fenrevio.basementor.model.vo.GrupoSituacaoTitulo;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoSituacaoTituloImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoSituacaoTituloImpl extends ServiceGenericEntityImpl<GrupoSituacaoTitulo, Long, DaoGrupoSituacaoTituloImpl> {

    @Autowired
    public ServiceGrupoSituacaoTituloImpl(DaoGrupoSituacaoTituloImpl genericDao) {
        super(genericDao);
    }

    /**
     * The override only delegates to the base implementation and returns the same DAO unchanged.
     */
    @Override
    public DaoGrupoSituacaoTituloImpl getGenericDao() {
        return super.getGenericDao();
    }

}
