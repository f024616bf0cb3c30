/*
 * Spring service for ItemListaServico entities with Long keys that adds a lookup by code, guarded
 * against codes without data before the DAO is queried.
 */
package com.fenrevio.basementorservice.service.impl.itemlistaservico;

import com.fenrevio.basementor.model.vo.ItemListaServico;
import com.fenrevio.basementorservice.dao.impl.DaoItemListaServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemListaServicoImpl extends ServiceGenericEntityImpl<ItemListaServico, Long, DaoItemListaServicoImpl> {

    @Autowired
    public ServiceItemListaServicoImpl(DaoItemListaServicoImpl genericDao) {
        super(genericDao);
    }

    public ItemListaServico findByCodigo(String codigo) {
        // isStrWithData is inherited from the base. When it rejects the code, null comes back and
        // no DAO query runs, so callers must handle a null result.
        if (!isStrWithData(codigo)) {
            return null;
        }
        return getGenericDao().findByCodigo(codigo);
    }

}
