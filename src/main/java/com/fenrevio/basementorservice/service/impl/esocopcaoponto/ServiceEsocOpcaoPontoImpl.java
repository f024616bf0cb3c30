/*
 * Spring service bean that ties the generic entity service to EsocOpcaoPonto with Long keys and
 * DaoEsocOpcaoPontoImpl, with no extra operations.
 */
package com.fenrevio.basementorservice.service.impl.esocopcaoponto;

import com.fenrevio.basementor.model.vo.EsocOpcaoPonto;
import com.fenrevio.basementorservice.dao.impl.DaoEsocOpcaoPontoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Serviço relacionado a entidade <b>EsocOpcaoPonto<b/>
 */
@Service
public class ServiceEsocOpcaoPontoImpl extends ServiceGenericEntityImpl<EsocOpcaoPonto, Long, DaoEsocOpcaoPontoImpl> {

    /**
     * Constructor injection by Spring; the DAO is passed straight to super and not kept here.
     */
    @Autowired
    public ServiceEsocOpcaoPontoImpl(DaoEsocOpcaoPontoImpl dao) {
        super(dao);
    }
}
