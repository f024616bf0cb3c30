/*
 * Spring service giving CalculoFrete entities, keyed by Long, the generic operations of
 * ServiceGenericEntityImpl over DaoCalculoFreteImpl, with no added logic.
 */
package com.fenrevio.basementorservice.service.impl.calculofrete;

import com.fenrevio.basementor.model.vo.CalculoFrete;
import com.fenrevio.basementorservice.dao.impl.DaoCalculoFreteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCalculoFreteImpl extends ServiceGenericEntityImpl<CalculoFrete, Long, DaoCalculoFreteImpl> {

    /**
     * The DAO is injected and passed to the base class.
     */
    @Autowired
    public ServiceCalculoFreteImpl(DaoCalculoFreteImpl dao) {
        super(dao);
    }

}
