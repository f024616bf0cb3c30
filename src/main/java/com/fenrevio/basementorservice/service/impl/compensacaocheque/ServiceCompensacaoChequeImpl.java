/*
 * Spring service for CompensacaoCheque entities keyed by Long. It adds nothing to
 * ServiceGenericEntityImpl beyond binding it to DaoCompensacaoChequeImpl.
 */
package com.fenrevio.basementorservice.service.impl.compensacaocheque;

import com.fenrevio.basementor.model.vo.CompensacaoCheque;
import com.fenrevio.basementorservice.dao.impl.DaoCompensacaoChequeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceCompensacaoChequeImpl extends ServiceGenericEntityImpl<CompensacaoCheque, Long, DaoCompensacaoChequeImpl> {

    public ServiceCompensacaoChequeImpl(DaoCompensacaoChequeImpl dao) {
        super(dao);
    }

}
