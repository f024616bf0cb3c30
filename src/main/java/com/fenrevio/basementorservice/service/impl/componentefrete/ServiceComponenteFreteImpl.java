/*
 * Spring service for ComponenteFrete entities keyed by Long. Generic operations come from
 * ServiceGenericEntityImpl, and the service adds a lookup by description that is delegated to
 * DaoComponenteFreteImpl.
 */
package com.fenrevio.basementorservice.service.impl.componentefrete;

import com.fenrevio.basementor.model.vo.ComponenteFrete;
import com.fenrevio.basementorservice.dao.impl.DaoComponenteFreteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceComponenteFreteImpl extends ServiceGenericEntityImpl<ComponenteFrete, Long, DaoComponenteFreteImpl> {

    @Autowired
    public ServiceComponenteFreteImpl(DaoComponenteFreteImpl dao) {
        super(dao);
    }

    /**
     * Returns null without querying the DAO when ToolMethods.isStrWithData rejects the
     * description. Otherwise it returns whatever the DAO's findByDescricao yields.
     */
    public ComponenteFrete findByDescricao(String d){
        if(!ToolMethods.isStrWithData(d)){
            return null;
        }
        return getDao().findByDescricao(d);
    }

}
