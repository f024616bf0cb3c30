/*
 * Spring service for TipoColetaDadosAtivo entities that only binds ServiceGenericEntityImpl to a
 * Long key and DaoTipoColetaDadosAtivoImpl; nothing is added or overridden.
 */
package com.fenrevio.basementorservice.service.impl.tipocoletadadosativo;

import com.fenrevio.basementor.model.vo.TipoColetaDadosAtivo;
import com.fenrevio.basementorservice.dao.impl.DaoTipoColetaDadosAtivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoColetaDadosAtivoImpl extends ServiceGenericEntityImpl<TipoColetaDadosAtivo, Long, DaoTipoColetaDadosAtivoImpl> {

    /**
     * Spring injects the DAO bean here, and super passes it on to the generic base.
     */
    @Autowired
    public ServiceTipoColetaDadosAtivoImpl(DaoTipoColetaDadosAtivoImpl dao) {
        super(dao);
    }
}
