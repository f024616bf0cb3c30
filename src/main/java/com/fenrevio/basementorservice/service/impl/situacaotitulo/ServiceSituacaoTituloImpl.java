/*
 * Spring service for SituacaoTitulo entities with Long keys, built on the generic entity service
 * and backed by DaoSituacaoTituloImpl, which Spring injects through the constructor and the base
 * class keeps.
 */
package com.fenrevio.basementorservice.service.impl.situacaotitulo;

import com.fenrevio.basementor.model.vo.SituacaoTitulo;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoTituloImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoTituloImpl extends ServiceGenericEntityImpl<SituacaoTitulo, Long, DaoSituacaoTituloImpl> {

    @Autowired
    public ServiceSituacaoTituloImpl(DaoSituacaoTituloImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the same DAO the base class holds, typed as DaoSituacaoTituloImpl.
     */
    @Override
    public DaoSituacaoTituloImpl getGenericDao() {
        return super.getGenericDao();
    }

}
