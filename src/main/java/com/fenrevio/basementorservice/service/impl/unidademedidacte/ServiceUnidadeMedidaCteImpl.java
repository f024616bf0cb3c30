/*
 * Spring service for UnidadeMedidaCte entities with Long ids that adds nothing of its own, so
 * every operation comes from ServiceGenericEntityImpl acting on the DaoUnidadeMedidaCteImpl handed
 * to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.unidademedidacte;

import com.fenrevio.basementor.model.vo.UnidadeMedidaCte;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeMedidaCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeMedidaCteImpl extends ServiceGenericEntityImpl<UnidadeMedidaCte, Long, DaoUnidadeMedidaCteImpl> {

    @Autowired
    public ServiceUnidadeMedidaCteImpl(DaoUnidadeMedidaCteImpl dao) {
        super(dao);
    }
}
