/*
 * Spring service for InstituicaoEnsino entities with no methods of its own; reads and writes are
 * inherited from ServiceGenericEntityImpl and use the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.instituicaoensino;

import com.fenrevio.basementor.model.vo.InstituicaoEnsino;
import com.fenrevio.basementorservice.dao.impl.DaoInstituicaoEnsinoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceInstituicaoEnsinoImpl extends ServiceGenericEntityImpl<InstituicaoEnsino, Long, DaoInstituicaoEnsinoImpl> {

    @Autowired
    public ServiceInstituicaoEnsinoImpl(DaoInstituicaoEnsinoImpl dao) {
        super(dao);
    }
}
