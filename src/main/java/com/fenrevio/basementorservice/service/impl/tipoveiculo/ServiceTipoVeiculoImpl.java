/*
 * Spring service for TipoVeiculo with no logic of its own; ServiceGenericEntityImpl supplies the
 * operations, keyed by Long, over the DaoTipoVeiculoImpl passed in through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.tipoveiculo;

import com.fenrevio.basementor.model.vo.TipoVeiculo;
import com.fenrevio.basementorservice.dao.impl.DaoTipoVeiculoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoVeiculoImpl extends ServiceGenericEntityImpl<TipoVeiculo, Long, DaoTipoVeiculoImpl> {

    @Autowired
    public ServiceTipoVeiculoImpl(DaoTipoVeiculoImpl dao) {
        super(dao);
    }
}
