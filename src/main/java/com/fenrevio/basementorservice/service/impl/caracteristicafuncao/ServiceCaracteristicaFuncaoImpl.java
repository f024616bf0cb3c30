/*
 * Spring service bean for CaracteristicaFuncao entities with Long ids. It declares no methods of
 * its own, so all behaviour is inherited from ServiceGenericEntityImpl, backed by
 * DaoCaracteristicaFuncaoImpl.
 */
package com.fenrevio.basementorservice.service.impl.caracteristicafuncao;

import com.fenrevio.basementor.model.vo.CaracteristicaFuncao;
import com.fenrevio.basementorservice.dao.impl.DaoCaracteristicaFuncaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCaracteristicaFuncaoImpl extends ServiceGenericEntityImpl<CaracteristicaFuncao, Long, DaoCaracteristicaFuncaoImpl> {

    @Autowired
    public ServiceCaracteristicaFuncaoImpl(DaoCaracteristicaFuncaoImpl dao) {
        super(dao);
    }
}
