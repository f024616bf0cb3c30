/*
 * Spring service for TipoCaracteristicaProduto entities with no behaviour of its own; every
 * operation comes from ServiceGenericEntityImpl, typed with a Long key and
 * DaoTipoCaracteristicaProdutoImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipocaracteristicaproduto;

import com.fenrevio.basementor.model.vo.TipoCaracteristicaProduto;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCaracteristicaProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCaracteristicaProdutoImpl extends ServiceGenericEntityImpl<TipoCaracteristicaProduto, Long, DaoTipoCaracteristicaProdutoImpl> {

    /**
     * Spring supplies the DAO bean here, and super hands it to the base class.
     */
    @Autowired
    public ServiceTipoCaracteristicaProdutoImpl(DaoTipoCaracteristicaProdutoImpl dao) {
        super(dao);
    }
}
