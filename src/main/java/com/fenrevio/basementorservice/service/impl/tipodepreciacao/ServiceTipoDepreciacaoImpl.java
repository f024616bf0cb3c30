/*
 * Spring service for TipoDepreciacao entities that, before saving, links each child in
 * getPlanoContaBemDepr back to the parent being saved.
 */
package com.fenrevio.basementorservice.service.impl.tipodepreciacao;

import com.fenrevio.basementor.model.vo.TipoDepreciacao;
import com.fenrevio.basementorservice.dao.impl.DaoTipoDepreciacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoDepreciacaoImpl extends ServiceGenericEntityImpl<TipoDepreciacao, Long, DaoTipoDepreciacaoImpl> {

    @Autowired
    public ServiceTipoDepreciacaoImpl(DaoTipoDepreciacaoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public TipoDepreciacao beforeSaveEntity(TipoDepreciacao entity) {
        // The isWithData check skips the linking when the collection has no data. Otherwise each
        // child gets this entity as its TipoDepreciacao, so the back-reference matches the parent.
        if (isWithData(entity.getPlanoContaBemDepr())) {
            entity.getPlanoContaBemDepr().forEach(i -> i.setTipoDepreciacao(entity));
        }
        return entity;
    }
}
