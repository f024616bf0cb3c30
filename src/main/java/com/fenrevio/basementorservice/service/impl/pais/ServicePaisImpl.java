/*
 * Spring service for Pais entities that adds nothing to the generic base class and only passes its
 * DAO to the base constructor.
 */
package com.fenrevio.basementorservice.service.impl.pais;

import com.fenrevio.basementor.model.vo.Pais;
import com.fenrevio.basementorservice.dao.impl.DaoPaisImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServicePaisImpl
        extends ServiceGenericEntityImpl<Pais, Long, DaoPaisImpl> {
    public ServicePaisImpl(DaoPaisImpl repository) {super(repository);
    }
}
