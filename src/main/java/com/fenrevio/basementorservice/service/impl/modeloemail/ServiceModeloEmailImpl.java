/*
 * Spring service bean for e-mail templates keyed by Long. It adds no methods, so the generic base
 * service handles all its work.
 */
package com.fenrevio.basementorservice.service.impl.modeloemail;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementorservice.dao.impl.DaoModeloEmailImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloEmailImpl extends ServiceGenericEntityImpl<ModeloEmail, Long, DaoModeloEmailImpl> {

    /**
     * The injected DAO is given to the base class for all persistence.
     */
    @Autowired
    public ServiceModeloEmailImpl(DaoModeloEmailImpl genericDao) {
        super(genericDao);
    }

}
