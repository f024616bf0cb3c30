/*
 * Spring service for ProcessoFiscal entities with no behaviour of its own; the generic entity
 * service supplies every operation through the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.processofiscal;

import com.fenrevio.basementor.model.vo.ProcessoFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoProcessoFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProcessoFiscalImpl extends ServiceGenericEntityImpl<ProcessoFiscal, Long, DaoProcessoFiscalImpl> {

    @Autowired
    public ServiceProcessoFiscalImpl(DaoProcessoFiscalImpl dao) {
        super(dao);
    }

}
