/*
 * Spring service for EventoNFe entities keyed by Long; all of its behaviour comes from
 * ServiceGenericEntityImpl working over the DaoEventoNFeImpl handed in by constructor injection.
 */
package com.fenrevio.basementorservice.service.impl.eventonfe;

import com.fenrevio.basementor.model.vo.EventoNFe;
import com.fenrevio.basementorservice.dao.impl.DaoEventoNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEventoNFeImpl extends ServiceGenericEntityImpl<EventoNFe, Long, DaoEventoNFeImpl> {

    @Autowired
    public ServiceEventoNFeImpl(DaoEventoNFeImpl dao) {
        super(dao);
    }

}
