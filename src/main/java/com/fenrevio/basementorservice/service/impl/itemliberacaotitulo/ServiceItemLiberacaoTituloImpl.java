/*
 * Spring service for ItemLiberacaoTitulo entities with Long keys; besides the generic base
 * operations, it only republishes the DAO accessor.
 */
package com.fenrevio.basementorservice.service.impl.itemliberacaotitulo;

import com.fenrevio.basementor.model.vo.ItemLiberacaoTitulo;
import com.fenrevio.basementorservice.dao.impl.DaoItemLiberacaoTituloImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemLiberacaoTituloImpl extends ServiceGenericEntityImpl<ItemLiberacaoTitulo, Long, DaoItemLiberacaoTituloImpl> {

    @Autowired
    public ServiceItemLiberacaoTituloImpl(DaoItemLiberacaoTituloImpl genericDao) {
        super(genericDao);
    }

    /**
     * Defers entirely to the base class and returns the same DAO, declared with its concrete type
     * DaoItemLiberacaoTituloImpl.
     */
    @Override
    public DaoItemLiberacaoTituloImpl getGenericDao() {
        return super.getGenericDao();
    }
}
