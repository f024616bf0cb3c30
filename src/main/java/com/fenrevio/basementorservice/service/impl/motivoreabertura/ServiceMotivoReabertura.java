/*
 * Spring service for MotivoReabertura that binds the entity and DaoMotivoReabertura to the generic
 * base service and adds no operations of its own.
 */
package com.fenrevio.basementorservice.service.impl.motivoreabertura;

import com.fenrevio.basementor.model.vo.MotivoReabertura;
import com.fenrevio.basementorservice.dao.impl.DaoMotivoReabertura;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

/**
 * Classe de serviço para {@link MotivoReabertura}.
 *
 * @see ServiceGenericEntityImpl
 * @see MotivoReabertura
 * @see DaoMotivoReabertura
 */
@Service
public class ServiceMotivoReabertura extends ServiceGenericEntityImpl<MotivoReabertura, Long, DaoMotivoReabertura> {


    /**
     * The DAO received here is passed unchanged to the base constructor, so every inherited
     * operation works through it.
     */
    public ServiceMotivoReabertura(DaoMotivoReabertura genericDao) {
        super(genericDao);
    }

}
