/*
 * Spring service for ReinfNaturezaRendimento entities keyed by Long. The autowired constructor
 * passes the injected DaoReinfNaturezaRendimentoImpl to ServiceGenericEntityImpl, which supplies
 * every operation.
 */
package com.fenrevio.basementorservice.service.impl.reinfnaturezarendimento;

import com.fenrevio.basementor.model.vo.ReinfNaturezaRendimento;
import com.fenrevio.basementorservice.dao.impl.DaoReinfNaturezaRendimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfNaturezaRendimentoImpl
        extends ServiceGenericEntityImpl<ReinfNaturezaRendimento, Long, DaoReinfNaturezaRendimentoImpl> {

    @Autowired
    public ServiceReinfNaturezaRendimentoImpl(DaoReinfNaturezaRendimentoImpl dao) {
        super(dao);
    }
}
