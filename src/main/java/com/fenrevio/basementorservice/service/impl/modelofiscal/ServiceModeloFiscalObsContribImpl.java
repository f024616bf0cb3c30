/*
 * Spring service for ModeloFiscalObsContrib entities keyed by Long; it only forwards its DAO to
 * the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.ModeloFiscalObsContrib;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalObsContribImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalObsContribImpl extends ServiceGenericEntityImpl<ModeloFiscalObsContrib, Long, DaoModeloFiscalObsContribImpl> {

    /**
     * This is the only constructor, so Spring injects the DAO here.
     */
    public ServiceModeloFiscalObsContribImpl(DaoModeloFiscalObsContribImpl repository) {
        super(repository);
    }
}
