/*
 * Spring service for UnidadeMedidaFCI entities with Long ids that adds nothing of its own, so
 * every operation comes from ServiceGenericEntityImpl acting on the DaoUnidadeMedidaFCIImpl handed
 * to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.unidademedidafci;

import com.fenrevio.basementor.model.vo.UnidadeMedidaFCI;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeMedidaFCIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeMedidaFCIImpl extends ServiceGenericEntityImpl<UnidadeMedidaFCI, Long, DaoUnidadeMedidaFCIImpl> {

    @Autowired
    public ServiceUnidadeMedidaFCIImpl(DaoUnidadeMedidaFCIImpl dao) {
        super(dao);
    }
}
