/*
 * Spring service that wires DaoMotivoImpl into the generic base service for MotivoReagendamento
 * entities; all of its behaviour comes from the inherited base class.
 */
package com.fenrevio.basementorservice.service.impl.motivo;

import com.fenrevio.basementor.model.vo.MotivoReagendamento;
import com.fenrevio.basementorservice.dao.impl.DaoMotivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMotivoImpl extends ServiceGenericEntityImpl<MotivoReagendamento, Long, DaoMotivoImpl> {

    /**
     * Spring supplies the DAO bean here, and it is handed straight to the base constructor.
     */
    @Autowired
    public ServiceMotivoImpl(DaoMotivoImpl genericDao) {
        super(genericDao);
    }

}
