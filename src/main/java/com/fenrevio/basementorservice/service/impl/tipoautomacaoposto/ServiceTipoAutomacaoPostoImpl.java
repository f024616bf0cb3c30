/*
 * Spring service for TipoAutomacaoPosto records with Long keys, relying only on the generic
 * ServiceGenericEntityImpl operations over DaoTipoAutomacaoPostoImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoautomacaoposto;

import com.fenrevio.basementor.model.vo.TipoAutomacaoPosto;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAutomacaoPostoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAutomacaoPostoImpl extends ServiceGenericEntityImpl<TipoAutomacaoPosto, Long, DaoTipoAutomacaoPostoImpl> {

    @Autowired
    public ServiceTipoAutomacaoPostoImpl(DaoTipoAutomacaoPostoImpl genericDao) {
        // The DAO parameter, named genericDao here, is stored by the base class the same way as in
        // the other services.
        super(genericDao);
    }
}
