/*
 * Provides the generic entity service operations for release items over their DAO, adding no
 * behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.liberacaoneccompraitem;

import com.fenrevio.basementor.model.vo.LiberacaoNecCompraItem;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoNecCompraItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoNecCompraItemImpl extends ServiceGenericEntityImpl<LiberacaoNecCompraItem, Long, DaoLiberacaoNecCompraItemImpl> {

    /**
     * Spring supplies the DAO, which the base class uses for persistence.
     */
    @Autowired
    public ServiceLiberacaoNecCompraItemImpl(DaoLiberacaoNecCompraItemImpl dao) {
        super(dao);
    }

}
