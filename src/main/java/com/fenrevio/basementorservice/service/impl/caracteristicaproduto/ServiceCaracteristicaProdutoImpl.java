/*
 * Spring service bean for CaracteristicaProduto entities keyed by Long. It has no logic of its own
 * and relies entirely on ServiceGenericEntityImpl operating over the injected
 * DaoCaracteristicaProdutoImpl.
 */
package com.fenrevio.basementorservice.service.impl.caracteristicaproduto;

import com.fenrevio.basementor.model.vo.CaracteristicaProduto;
import com.fenrevio.basementorservice.dao.impl.DaoCaracteristicaProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCaracteristicaProdutoImpl extends ServiceGenericEntityImpl<CaracteristicaProduto, Long, DaoCaracteristicaProdutoImpl> {

    @Autowired
    public ServiceCaracteristicaProdutoImpl(DaoCaracteristicaProdutoImpl dao) {
        super(dao);
    }
}
