/*
 * Spring service for UnidadePagamento entities with Long ids that adds nothing of its own, so
 * every operation comes from ServiceGenericEntityImpl acting on the injected
 * DaoUnidadePagamentoImpl.
 */
package com.fenrevio.basementorservice.service.impl.unidadepagamento;

import com.fenrevio.basementor.model.vo.UnidadePagamento;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadePagamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadePagamentoImpl extends ServiceGenericEntityImpl<UnidadePagamento, Long, DaoUnidadePagamentoImpl> {

    @Autowired
    public ServiceUnidadePagamentoImpl(DaoUnidadePagamentoImpl genericDao) {
        super(genericDao);
    }

}
