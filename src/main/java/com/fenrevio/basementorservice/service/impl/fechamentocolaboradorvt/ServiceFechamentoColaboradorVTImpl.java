/*
 * Spring service for FechamentoColaboradorVT entities that declares no operations of its own, so
 * everything it offers comes from ServiceGenericEntityImpl, bound through the constructor to the
 * injected DaoFechamentoColaboradorVTImpl.
 */
package com.fenrevio.basementorservice.service.impl.fechamentocolaboradorvt;

import com.fenrevio.basementor.model.vo.FechamentoColaboradorVT;
import com.fenrevio.basementorservice.dao.impl.DaoFechamentoColaboradorVTImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFechamentoColaboradorVTImpl extends ServiceGenericEntityImpl<FechamentoColaboradorVT, Long, DaoFechamentoColaboradorVTImpl> {

    @Autowired
    public ServiceFechamentoColaboradorVTImpl(DaoFechamentoColaboradorVTImpl genericDao) {
        super(genericDao);
    }

}
