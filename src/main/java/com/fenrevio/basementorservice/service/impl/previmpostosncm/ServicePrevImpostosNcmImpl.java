/*
 * Spring service for PrevisaoImpostosNCMNBM entities on the generic entity service; Spring can
 * inject DaoPrevImpostosNcmImpl without @Autowired because this is the class's only constructor.
 */
package com.fenrevio.basementorservice.service.impl.previmpostosncm;

import com.fenrevio.basementor.model.vo.PrevisaoImpostosNCMNBM;
import com.fenrevio.basementorservice.dao.impl.DaoPrevImpostosNcmImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServicePrevImpostosNcmImpl extends ServiceGenericEntityImpl<PrevisaoImpostosNCMNBM, Long, DaoPrevImpostosNcmImpl> {

    public ServicePrevImpostosNcmImpl(DaoPrevImpostosNcmImpl repository) {
        super(repository);
    }
}
