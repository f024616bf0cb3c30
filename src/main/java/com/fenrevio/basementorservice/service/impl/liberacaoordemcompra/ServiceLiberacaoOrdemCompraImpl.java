/*
 * Persistence service for purchase-order release records with nothing added to the generic entity
 * service; the group service uses it to load releases by id and to save the released ones.
 */
package com.fenrevio.basementorservice.service.impl.liberacaoordemcompra;

import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompra;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoOrdemCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoOrdemCompraImpl extends ServiceGenericEntityImpl<LiberacaoOrdemCompra, Long, DaoLiberacaoOrdemCompraImpl> {

    @Autowired
    public ServiceLiberacaoOrdemCompraImpl(DaoLiberacaoOrdemCompraImpl genericDao) {
        super(genericDao);
    }
}
