/*
 * Spring service for TipoEventoEsocial. It inherits the generic entity operations and adds one
 * query for event types tied to saneamento, delegated directly to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipoeventoesocial;

import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoEsocialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEventoEsocialImpl extends ServiceGenericEntityImpl<TipoEventoEsocial, Long, DaoTipoEventoEsocialImpl> {

    @Autowired
    public ServiceTipoEventoEsocialImpl(DaoTipoEventoEsocialImpl dao) {
        super(dao);
    }

    /**
     * The DAO decides which records qualify, and its list is returned unchanged.
     */
    public List<TipoEventoEsocial> findTipoEventosGeradoSaneamento() {
        return getDao().findTipoEventosGeradoSaneamento();
    }

}
