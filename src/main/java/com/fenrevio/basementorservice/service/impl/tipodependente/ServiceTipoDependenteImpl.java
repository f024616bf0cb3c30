/*
 * Spring service bean for TipoDependente entities with Long keys, adding nothing beyond the
 * inherited generic service operations.
 */
package com.fenrevio.basementorservice.service.impl.tipodependente;

import com.fenrevio.basementor.model.vo.TipoDependente;
import com.fenrevio.basementorservice.dao.impl.DaoTipoDependenteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoDependenteImpl extends ServiceGenericEntityImpl<TipoDependente, Long, DaoTipoDependenteImpl> {

    @Autowired
    public ServiceTipoDependenteImpl(DaoTipoDependenteImpl dao) {
        // Hands the injected DAO to the base class for use by the inherited operations.
        super(dao);
    }
}
