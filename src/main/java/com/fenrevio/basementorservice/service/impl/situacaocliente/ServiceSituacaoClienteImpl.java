/*
 * Spring service bean for SituacaoCliente entities keyed by Long; the constructor only hands the
 * DAO to the generic entity service, which supplies every operation.
 */
package com.fenrevio.basementorservice.service.impl.situacaocliente;

import com.fenrevio.basementor.model.vo.SituacaoCliente;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoClienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoClienteImpl extends ServiceGenericEntityImpl<SituacaoCliente, Long, DaoSituacaoClienteImpl> {
    public ServiceSituacaoClienteImpl(DaoSituacaoClienteImpl dao) {
        super(dao);
    }
}
