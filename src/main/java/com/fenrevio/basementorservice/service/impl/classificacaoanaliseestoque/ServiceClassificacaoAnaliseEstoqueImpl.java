/*
 * Spring service for ClassificacaoAnaliseEstoque records keyed by Long. Its generic type arguments
 * tie every inherited operation to this entity and to DaoClassificacaoAnaliseEstoqueImpl.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoanaliseestoque;

import com.fenrevio.basementor.model.vo.ClassificacaoAnaliseEstoque;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoAnaliseEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the stock-analysis classifications; only the inherited generic operations.
 */
@Service
public class ServiceClassificacaoAnaliseEstoqueImpl extends ServiceGenericEntityImpl<ClassificacaoAnaliseEstoque, Long, DaoClassificacaoAnaliseEstoqueImpl> {

    /**
     * Spring supplies the DAO bean through this constructor, so the service is never built without
     * one.
     */
    @Autowired
    public ServiceClassificacaoAnaliseEstoqueImpl(DaoClassificacaoAnaliseEstoqueImpl dao) {
        // The generic base keeps the DAO for the inherited operations.
        super(dao);
    }
}
