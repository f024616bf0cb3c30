/*
 * Spring service bean for ClassificacaoNecessidadeCompra entities keyed by Long. It adds no
 * behaviour of its own and takes all of it from the generic base class, which works through the
 * DAO given at construction.
 */
package com.fenrevio.basementorservice.service.impl.classificacaonecessidadecompra;

import com.fenrevio.basementor.model.vo.ClassificacaoNecessidadeCompra;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoNecessidadeCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoNecessidadeCompraImpl extends ServiceGenericEntityImpl<ClassificacaoNecessidadeCompra, Long, DaoClassificacaoNecessidadeCompraImpl> {

    @Autowired
    public ServiceClassificacaoNecessidadeCompraImpl(DaoClassificacaoNecessidadeCompraImpl dao) {
        super(dao);
    }
}
