/*
 * Spring service bean for SituacaoNecessidadeCompra entities keyed by Long; the autowired
 * constructor hands the DAO to the generic entity service, and the class adds no methods of its
 * own.
 */
package com.fenrevio.basementorservice.service.impl.situacaonecessidadecompra;

import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoNecessidadeCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoNecessidadeCompraImpl extends ServiceGenericEntityImpl<SituacaoNecessidadeCompra, Long, DaoSituacaoNecessidadeCompraImpl> {

    @Autowired
    public ServiceSituacaoNecessidadeCompraImpl(DaoSituacaoNecessidadeCompraImpl dao) {
        super(dao);
    }

}
