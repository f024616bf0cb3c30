/*
 * Spring service for PrevisaoImpostosNCMNBM entities that passes an injected
 * DaoPrevisaoImpostosNCMNBMImpl to the generic entity service and adds nothing else;
 * ServicePrevImpostosNcmImpl serves the same entity type through DaoPrevImpostosNcmImpl.
 */
package com.fenrevio.basementorservice.service.impl.previsaoimpostosncmnbm;

import com.fenrevio.basementor.model.vo.PrevisaoImpostosNCMNBM;
import com.fenrevio.basementorservice.dao.impl.DaoPrevisaoImpostosNCMNBMImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrevisaoImpostosNCMNBMImpl extends ServiceGenericEntityImpl<PrevisaoImpostosNCMNBM, Long, DaoPrevisaoImpostosNCMNBMImpl> {

    @Autowired
    public ServicePrevisaoImpostosNCMNBMImpl(DaoPrevisaoImpostosNCMNBMImpl dao) {
        super(dao);
    }

}
