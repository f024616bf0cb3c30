/*
 * Spring service for RelacaoDependenciaPensao entities that adds nothing to the generic entity
 * service. All its behaviour comes from the inherited methods working on the DAO injected through
 * the constructor.
 */
package com.fenrevio.basementorservice.service.impl.relacaodependenciapensao;

import com.fenrevio.basementor.model.vo.RelacaoDependenciaPensao;
import com.fenrevio.basementorservice.dao.impl.DaoRelacaoDependenciaPensaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRelacaoDependenciaPensaoImpl extends ServiceGenericEntityImpl<RelacaoDependenciaPensao, Long, DaoRelacaoDependenciaPensaoImpl> {

    @Autowired
    public ServiceRelacaoDependenciaPensaoImpl(DaoRelacaoDependenciaPensaoImpl dao) {
        super(dao);
    }


}
