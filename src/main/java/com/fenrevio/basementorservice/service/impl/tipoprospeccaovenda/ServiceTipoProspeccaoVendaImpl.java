/*
 * Spring service that binds ServiceGenericEntityImpl to TipoProspeccaoVenda entities with Long ids
 * and DaoTipoProspeccaoVendaImpl. It declares nothing else, so all behaviour is inherited.
 */
package com.fenrevio.basementorservice.service.impl.tipoprospeccaovenda;

import com.fenrevio.basementor.model.vo.TipoProspeccaoVenda;
import com.fenrevio.basementorservice.dao.impl.DaoTipoProspeccaoVendaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoProspeccaoVendaImpl extends ServiceGenericEntityImpl<TipoProspeccaoVenda, Long, DaoTipoProspeccaoVendaImpl> {

    /**
     * This is the only constructor, so Spring injects the DAO bean through it.
     */
    @Autowired
    public ServiceTipoProspeccaoVendaImpl(DaoTipoProspeccaoVendaImpl dao) {
        super(dao);
    }

}
