/*
 * Spring service for ModeloFiscalIpi entities keyed by Long. It adds no behaviour of its own and
 * passes its DAO to the generic entity service base class.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscalipi;

import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalIpiImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalIpiImpl extends ServiceGenericEntityImpl<ModeloFiscalIpi, Long, DaoModeloFiscalIpiImpl> {

    public ServiceModeloFiscalIpiImpl(final DaoModeloFiscalIpiImpl repository) {
        super(repository);
    }

}
