/*
 * Spring service for CompensacaoChequeTerceiros entities keyed by Long. Its generic entity
 * operations come from ServiceGenericEntityImpl, which is bound to the
 * DaoCompensacaoChequeTerceirosImpl received through the @Autowired constructor.
 */
package com.fenrevio.basementorservice.service.impl.compensacaochequeterceiros;

import com.fenrevio.basementor.model.vo.CompensacaoChequeTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoCompensacaoChequeTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCompensacaoChequeTerceirosImpl extends ServiceGenericEntityImpl<CompensacaoChequeTerceiros, Long, DaoCompensacaoChequeTerceirosImpl> {

    @Autowired
    public ServiceCompensacaoChequeTerceirosImpl(DaoCompensacaoChequeTerceirosImpl dao) {
        super(dao);
    }

}
