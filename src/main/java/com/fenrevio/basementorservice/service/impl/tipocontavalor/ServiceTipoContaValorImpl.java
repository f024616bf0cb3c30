/*
 * Spring service bean for TipoContaValor entities with Long keys, adding nothing beyond the
 * generic operations inherited from the base service.
 */
package com.fenrevio.basementorservice.service.impl.tipocontavalor;

import com.fenrevio.basementor.model.vo.TipoContaValor;
import com.fenrevio.basementorservice.dao.impl.DaoTipoContaValorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoContaValorImpl extends ServiceGenericEntityImpl<TipoContaValor, Long, DaoTipoContaValorImpl> {

    @Autowired
    public ServiceTipoContaValorImpl(DaoTipoContaValorImpl daoGeneric) {
        // The injected DAO is handed to the base class, which the inherited operations use for
        // data access.
        super(daoGeneric);
    }
}
