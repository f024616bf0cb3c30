/*
 * Spring service for EvtCTeCancelamento that adds nothing of its own and relies on the inherited
 * generic entity operations.
 */
package com.fenrevio.basementorservice.service.impl.evtctecancelamento;

import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementorservice.dao.impl.DaoEvtCTeCancelamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtCTeCancelamentoImpl extends ServiceGenericEntityImpl<EvtCTeCancelamento, Long, DaoEvtCTeCancelamentoImpl> {

    @Autowired
    public ServiceEvtCTeCancelamentoImpl(DaoEvtCTeCancelamentoImpl dao) {
        // Hands the DAO to the base class, whose inherited methods do this entity's data access.
        super(dao);
    }

}
