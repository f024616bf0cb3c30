/*
 * Spring service for Moeda entities that passes the injected DaoMoedaImpl to the generic base
 * service, which supplies the shared operations; it adds no queries of its own.
 */
package com.fenrevio.basementorservice.service.impl.moeda;

import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.dao.impl.DaoMoedaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Classe que tem a finalidade de prover serviços sobre {@link Moeda}.
 */
@Service
public class ServiceMoedaImpl extends ServiceGenericEntityImpl<Moeda, Long, DaoMoedaImpl> {

    @Autowired
    public ServiceMoedaImpl(DaoMoedaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Restates the getter with the concrete DAO type and only returns what the inherited getter
     * returns, adding no behaviour.
     */
    @Override
    public DaoMoedaImpl getGenericDao() {
        return super.getGenericDao();
    }

}
