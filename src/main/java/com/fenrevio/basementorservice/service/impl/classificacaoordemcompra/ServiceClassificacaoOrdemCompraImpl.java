/*
 * Spring service bean for ClassificacaoOrdemCompra entities keyed by Long, relying wholly on the
 * generic base class.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoordemcompra;

import com.fenrevio.basementor.model.vo.ClassificacaoOrdemCompra;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoOrdemCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoOrdemCompraImpl extends ServiceGenericEntityImpl<ClassificacaoOrdemCompra, Long, DaoClassificacaoOrdemCompraImpl> {

    public ServiceClassificacaoOrdemCompraImpl(DaoClassificacaoOrdemCompraImpl genericDao) {
        super(genericDao);
    }
}
