/*
 * Spring service for ModeloFiscalIcms entities with no logic of its own: it binds the generic base
 * class to the ICMS model DAO passed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscalicms;

import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalIcmsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalIcmsImpl extends ServiceGenericEntityImpl<ModeloFiscalIcms, Long, DaoModeloFiscalIcmsImpl> {

    public ServiceModeloFiscalIcmsImpl(DaoModeloFiscalIcmsImpl repository) {
        super(repository);
    }

}
