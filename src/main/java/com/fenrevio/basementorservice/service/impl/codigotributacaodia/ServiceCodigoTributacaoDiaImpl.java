/*
 * Spring service that only wires the CodigoTributacaoDia DAO into the generic entity base, so
 * every operation it offers, keyed by Long ids, comes from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.codigotributacaodia;

import com.fenrevio.basementor.model.vo.CodigoTributacaoDia;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoTributacaoDiaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoTributacaoDiaImpl extends ServiceGenericEntityImpl<CodigoTributacaoDia, Long, DaoCodigoTributacaoDiaImpl> {

    @Autowired
    public ServiceCodigoTributacaoDiaImpl(DaoCodigoTributacaoDiaImpl dao) {
        super(dao);
    }
}
