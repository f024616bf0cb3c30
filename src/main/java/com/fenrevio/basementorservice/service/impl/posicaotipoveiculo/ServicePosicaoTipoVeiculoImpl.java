/*
 * Spring service for PosicaoTipoVeiculo with no methods of its own; the generic base class
 * provides its operations using the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.posicaotipoveiculo;

import com.fenrevio.basementor.model.vo.PosicaoTipoVeiculo;
import com.fenrevio.basementorservice.dao.impl.DaoPosicaoTipoVeiculoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePosicaoTipoVeiculoImpl extends ServiceGenericEntityImpl<PosicaoTipoVeiculo, Long, DaoPosicaoTipoVeiculoImpl> {

    @Autowired
    public ServicePosicaoTipoVeiculoImpl(DaoPosicaoTipoVeiculoImpl dao) {
        super(dao);
    }

}
