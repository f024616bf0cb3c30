/*
 * Spring service for EsocRespTreinamento records with a Long key. It declares no behaviour beyond
 * the generic entity service it extends.
 */
package com.fenrevio.basementorservice.service.impl.esocresptreinamento;

import com.fenrevio.basementor.model.vo.EsocRespTreinamento;
import com.fenrevio.basementorservice.dao.impl.DaoEsocRespTreinamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocRespTreinamentoImpl extends ServiceGenericEntityImpl<EsocRespTreinamento, Long, DaoEsocRespTreinamentoImpl> {


    /**
     * Constructor injection hands the matching DAO to the base class.
     */
    @Autowired
    public ServiceEsocRespTreinamentoImpl(DaoEsocRespTreinamentoImpl dao) {
        super(dao);
    }


}
