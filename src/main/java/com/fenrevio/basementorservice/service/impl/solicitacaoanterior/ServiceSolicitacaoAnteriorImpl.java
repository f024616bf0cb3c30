/*
 * Spring service that manages SolicitacaoAnterior entities keyed by Long through
 * DaoSolicitacaoAnteriorImpl, adding nothing to what the generic entity base class provides.
 */
package com.fenrevio.basementorservice.service.impl.solicitacaoanterior;

import com.fenrevio.basementor.model.vo.SolicitacaoAnterior;
import com.fenrevio.basementorservice.dao.impl.DaoSolicitacaoAnteriorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSolicitacaoAnteriorImpl extends ServiceGenericEntityImpl<SolicitacaoAnterior, Long, DaoSolicitacaoAnteriorImpl> {
    @Autowired
    public ServiceSolicitacaoAnteriorImpl(DaoSolicitacaoAnteriorImpl dao) {
        // The DAO is handed to the generic base, which holds it for every inherited operation.
        super(dao);
    }
}
