/*
 * Spring service for ValoresDeclaratorios entities. It only wires its DAO into the generic entity
 * service, so every operation is inherited.
 */
package com.fenrevio.basementorservice.service.impl.valoresdeclaratorios;

import com.fenrevio.basementor.model.vo.ValoresDeclaratorios;
import com.fenrevio.basementorservice.dao.impl.DaoValoresDeclaratoriosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceValoresDeclaratoriosImpl extends ServiceGenericEntityImpl<ValoresDeclaratorios, Long, DaoValoresDeclaratoriosImpl> {

    @Autowired
    public ServiceValoresDeclaratoriosImpl(DaoValoresDeclaratoriosImpl dao) {
        super(dao);
    }
}
