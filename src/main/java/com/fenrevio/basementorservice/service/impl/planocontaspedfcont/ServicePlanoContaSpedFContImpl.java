/*
 * Spring service for PlanoContaSpedFCont entities keyed by Long that declares no service interface
 * and no methods. Callers get only the generic operations inherited from ServiceGenericEntityImpl,
 * which run against the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.planocontaspedfcont;

import com.fenrevio.basementor.model.vo.PlanoContaSpedFCont;
import com.fenrevio.basementorservice.dao.impl.DaoPlanoContaSpedFContImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePlanoContaSpedFContImpl extends ServiceGenericEntityImpl<PlanoContaSpedFCont, Long, DaoPlanoContaSpedFContImpl> {

    @Autowired
    public ServicePlanoContaSpedFContImpl(DaoPlanoContaSpedFContImpl dao) {
        super(dao);
    }

}
