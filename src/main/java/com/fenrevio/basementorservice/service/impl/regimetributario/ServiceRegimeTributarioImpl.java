/*
 * Spring service giving RegimeTributario the inherited generic entity operations, with its DAO
 * injected through the only constructor and passed to the base class.
 */
package com.fenrevio.basementorservice.service.impl.regimetributario;

import com.fenrevio.basementor.model.vo.RegimeTributario;
import com.fenrevio.basementorservice.dao.impl.DaoRegimeTributarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceRegimeTributarioImpl extends ServiceGenericEntityImpl<RegimeTributario, Long, DaoRegimeTributarioImpl> {

    public ServiceRegimeTributarioImpl(DaoRegimeTributarioImpl repository) {
        super(repository);
    }
}
