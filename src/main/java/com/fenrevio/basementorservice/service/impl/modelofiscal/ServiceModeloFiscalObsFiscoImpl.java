/*
 * Spring service for ModeloFiscalObsFisco entities keyed by Long; it only forwards its DAO to the
 * generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.ModeloFiscalObsFisco;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalObsFiscoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalObsFiscoImpl extends ServiceGenericEntityImpl<ModeloFiscalObsFisco, Long, DaoModeloFiscalObsFiscoImpl> {
    /**
     * This is the only constructor, so Spring injects the DAO here.
     */
    public ServiceModeloFiscalObsFiscoImpl(DaoModeloFiscalObsFiscoImpl repository) {
        super(repository);
    }

}
