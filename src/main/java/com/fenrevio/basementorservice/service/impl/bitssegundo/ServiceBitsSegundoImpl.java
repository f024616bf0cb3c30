/*
 * Spring service for BitsSegundo entities keyed by Long, with no methods of its own. The
 * constructor hands the injected DaoBitsSegundoImpl to ServiceGenericEntityImpl, which supplies
 * the inherited operations.
 */
package com.fenrevio.basementorservice.service.impl.bitssegundo;

import com.fenrevio.basementor.model.vo.BitsSegundo;
import com.fenrevio.basementorservice.dao.impl.DaoBitsSegundoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBitsSegundoImpl extends ServiceGenericEntityImpl<BitsSegundo, Long, DaoBitsSegundoImpl> {

    @Autowired
    public ServiceBitsSegundoImpl(DaoBitsSegundoImpl dao) {
        super(dao);
    }

}
