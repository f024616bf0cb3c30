/*
 * Spring service for OpcoesIntegracaoPonto entities, built on the generic entity service with its
 * DAO passed in through the constructor, that adds one lookup finding the options record by
 * company identifier.
 */
package com.fenrevio.basementorservice.service.impl.opcoesintegracaoponto;

import com.fenrevio.basementor.model.vo.OpcoesIntegracaoPonto;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesIntegracaoPontoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesIntegracaoPontoImpl extends ServiceGenericEntityImpl<OpcoesIntegracaoPonto, Long, DaoOpcoesIntegracaoPontoImpl> {

    @Autowired
    public ServiceOpcoesIntegracaoPontoImpl(DaoOpcoesIntegracaoPontoImpl dao) {
        super(dao);
    }

    /**
     * Delegates straight to the DAO, so the result for a company with no record is whatever that
     * DAO returns.
     */
    public OpcoesIntegracaoPonto getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

}
