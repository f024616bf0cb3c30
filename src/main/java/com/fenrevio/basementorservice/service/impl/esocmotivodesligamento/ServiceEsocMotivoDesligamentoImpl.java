/*
 * Serves EsocMotivoDesligamento records keyed by Long, relying only on the operations inherited
 * from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.esocmotivodesligamento;

import com.fenrevio.basementor.model.vo.EsocMotivoDesligamento;
import com.fenrevio.basementorservice.dao.impl.DaoEsocMotivoDesligamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocMotivoDesligamentoImpl extends ServiceGenericEntityImpl<EsocMotivoDesligamento, Long, DaoEsocMotivoDesligamentoImpl> {

    /**
     * The injected DAO passed to super backs every inherited operation.
     */
    @Autowired
    public ServiceEsocMotivoDesligamentoImpl(DaoEsocMotivoDesligamentoImpl dao) {
        super(dao);
    }
}
