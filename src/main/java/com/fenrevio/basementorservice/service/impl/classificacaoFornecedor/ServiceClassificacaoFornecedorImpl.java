/*
 * Registers a Spring service for ClassificacaoFornecedor entities with Long keys, taking all of
 * its behavior from the generic entity service base class.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoFornecedor;

import com.fenrevio.basementor.model.vo.ClassificacaoFornecedor;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoFornecedorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoFornecedorImpl extends ServiceGenericEntityImpl<ClassificacaoFornecedor, Long, DaoClassificacaoFornecedorImpl> {

    /**
     * Spring supplies the DAO through constructor injection, and the constructor hands it straight
     * to the base class without keeping its own copy.
     */
    @Autowired
    public ServiceClassificacaoFornecedorImpl(DaoClassificacaoFornecedorImpl repository) {
        super(repository);
    }
}
