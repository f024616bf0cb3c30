/*
 * Service for TabelaJurosCooperado entities that hands persistence to its DAO through the generic
 * base service and, in its beforeSaveEntity override, points each child item back at its parent
 * table.
 */
package com.fenrevio.basementorservice.service.impl.tabelajuroscooperado;

import com.fenrevio.basementor.model.vo.TabelaJurosCooperado;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaJurosCooperadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaJurosCooperadoImpl extends ServiceGenericEntityImpl<TabelaJurosCooperado, Long, DaoTabelaJurosCooperadoImpl> {
    @Autowired
    public ServiceTabelaJurosCooperadoImpl(DaoTabelaJurosCooperadoImpl dao) { super(dao); }

    @Override
    public TabelaJurosCooperado beforeSaveEntity(TabelaJurosCooperado entity) {
        // Items get the back-reference only when isWithData accepts the item list; otherwise the
        // entity is returned unchanged.
        if (isWithData(entity.getItemTabelaJurosCooperado())) {
            entity.getItemTabelaJurosCooperado().forEach(i -> i.setTabelaJurosCooperado(entity));
        }
        return entity;
    }
}
