/*
 * Spring service for ModeloFiscalUF entities keyed by Long; all of its behaviour comes from the
 * generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.ModeloFiscalUF;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalUFImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalUFImpl extends ServiceGenericEntityImpl<ModeloFiscalUF, Long, DaoModeloFiscalUFImpl> {
    /**
     * This is the only constructor, so Spring injects the DAO here.
     */
    public ServiceModeloFiscalUFImpl(DaoModeloFiscalUFImpl repository) {
        super(repository);
    }
}
