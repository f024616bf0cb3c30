/*
 * Spring service for EvtCTeCartaCorrecao with no logic of its own; every operation is inherited
 * from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.evtctecartacorrecao;

import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import com.fenrevio.basementorservice.dao.impl.DaoEvtCTeCartaCorrecaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtCTeCartaCorrecaoImpl extends ServiceGenericEntityImpl<EvtCTeCartaCorrecao, Long, DaoEvtCTeCartaCorrecaoImpl> {

    @Autowired
    public ServiceEvtCTeCartaCorrecaoImpl(DaoEvtCTeCartaCorrecaoImpl dao) {
        // The DAO is passed to the base class, which performs the lookups and saves for this
        // entity.
        super(dao);
    }

}
