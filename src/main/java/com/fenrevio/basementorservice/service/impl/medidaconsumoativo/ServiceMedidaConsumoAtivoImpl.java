/*
 * Spring service for MedidaConsumoAtivo entities with no methods of its own; every operation comes
 * from ServiceGenericEntityImpl, bound here to DaoMedidaConsumoAtivoImpl with Long identifiers.
 */
package com.fenrevio.basementorservice.service.impl.medidaconsumoativo;

import com.fenrevio.basementor.model.vo.MedidaConsumoAtivo;
import com.fenrevio.basementorservice.dao.impl.DaoMedidaConsumoAtivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMedidaConsumoAtivoImpl
        extends ServiceGenericEntityImpl<MedidaConsumoAtivo, Long, DaoMedidaConsumoAtivoImpl> {

    @Autowired
    public ServiceMedidaConsumoAtivoImpl(DaoMedidaConsumoAtivoImpl dao) {
        super(dao);
    }
}
