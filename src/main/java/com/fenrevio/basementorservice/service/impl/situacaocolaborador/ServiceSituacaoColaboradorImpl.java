/*
 * Spring service bean for SituacaoColaborador entities with Long keys; the autowired constructor
 * passes the DAO to the generic entity service, and the class adds nothing beyond what that base
 * provides.
 */
package com.fenrevio.basementorservice.service.impl.situacaocolaborador;

import com.fenrevio.basementor.model.vo.SituacaoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoColaboradorImpl extends ServiceGenericEntityImpl<SituacaoColaborador, Long, DaoSituacaoColaboradorImpl> {

    @Autowired
    public ServiceSituacaoColaboradorImpl(DaoSituacaoColaboradorImpl dao) {
        super(dao);
    }

}
