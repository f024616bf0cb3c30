/*
 * Spring service for ConjuntoTranspVeiculo entities keyed by Long that adds nothing of its own, so
 * all of its behaviour comes from ServiceGenericEntityImpl working through the DAO handed to the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.conjuntotransportadorveiculo;

import com.fenrevio.basementor.model.vo.ConjuntoTranspVeiculo;
import com.fenrevio.basementorservice.dao.impl.searchentities.DaoConjuntoTranspVeiculoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConjuntoTranspVeiculoImpl extends ServiceGenericEntityImpl<ConjuntoTranspVeiculo, Long, DaoConjuntoTranspVeiculoImpl> {

    public ServiceConjuntoTranspVeiculoImpl(DaoConjuntoTranspVeiculoImpl genericDao) {
        super(genericDao);
    }
}
