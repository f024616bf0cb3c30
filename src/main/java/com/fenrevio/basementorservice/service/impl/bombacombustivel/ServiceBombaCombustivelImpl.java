/*
 * Spring service for BombaCombustivel entities whose pre-save step points each bico and lacre
 * child back to its parent pump, so the relation is set on both sides before the entity is
 * persisted.
 */
package com.fenrevio.basementorservice.service.impl.bombacombustivel;

import com.fenrevio.basementor.model.vo.BombaCombustivel;
import com.fenrevio.basementorservice.dao.impl.DaoBombaCombustivelImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBombaCombustivelImpl extends ServiceGenericEntityImpl<BombaCombustivel, Long, DaoBombaCombustivelImpl> {

    @Autowired
    public ServiceBombaCombustivelImpl(DaoBombaCombustivelImpl daoGeneric) {
        super(daoGeneric);
    }

    /**
     * Null child collections are skipped, and empty ones change nothing.
     */
    @Override
    public BombaCombustivel beforeSave(BombaCombustivel vo) {
        if (vo.getBicos() != null) {
            vo.getBicos().forEach(bico -> bico.setBombaCombustivel(vo));
        }
        if (vo.getLacres() != null) {
            vo.getLacres().forEach(lacre -> lacre.setBombaCombustivel(vo));
        }
        return vo;
    }
}
