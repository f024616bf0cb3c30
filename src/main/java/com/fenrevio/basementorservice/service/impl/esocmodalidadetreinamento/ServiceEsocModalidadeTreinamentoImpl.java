/*
 * Serves EsocModalidadeTreinamento records keyed by Long as a Spring service, adding nothing to
 * the operations inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.esocmodalidadetreinamento;

import com.fenrevio.basementor.model.vo.EsocModalidadeTreinamento;
import com.fenrevio.basementorservice.dao.impl.DaoEsocModalidadeTreinamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocModalidadeTreinamentoImpl extends ServiceGenericEntityImpl<EsocModalidadeTreinamento, Long, DaoEsocModalidadeTreinamentoImpl> {

    /**
     * Spring injects the DAO here, and handing it to super lets the inherited operations reach
     * storage.
     */
    @Autowired
    public ServiceEsocModalidadeTreinamentoImpl(DaoEsocModalidadeTreinamentoImpl dao) {
        super(dao);
    }
}
