/*
 * Spring service for SPED account plans that uses the generic entity service over its DAO and adds
 * only a beforeSave hook.
 */
package com.fenrevio.basementorservice.service.impl.planocontasped;

import com.fenrevio.basementor.model.vo.PlanoContaSped;
import com.fenrevio.basementorservice.dao.impl.DaoPlanoContaSpedImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePlanoContaSpedImpl extends ServiceGenericEntityImpl<PlanoContaSped, Long, DaoPlanoContaSpedImpl> {

    @Autowired
    public ServicePlanoContaSpedImpl(DaoPlanoContaSpedImpl dao) {
        super(dao);
    }

    @Override
    public PlanoContaSped beforeSave(PlanoContaSped e) {
        // Sets each linked accounting-plan entry's back-reference to the plan being saved and
        // returns that same instance.
        e.getPlanoContaContabilSped().forEach(i -> i.setPlanoContaSped(e));
        return e;
    }

}
