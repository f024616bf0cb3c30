/*
 * Spring service that offers the generic entity operations for BusinessIntPrefUser records keyed
 * by Long, plus a lookup of one user's preferences for a business intelligence item. It keeps no
 * state of its own; every call goes to the injected DAO held by the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.businessintprefuser;

import com.fenrevio.basementor.model.vo.BusinessIntPrefUser;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.interfaces.DaoBusinessIntPrefUser;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceBusinessIntPrefUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBusinessIntPrefUserImpl extends ServiceGenericEntityImpl<BusinessIntPrefUser, java.lang.Long, DaoBusinessIntPrefUser> implements ServiceBusinessIntPrefUser {

    /**
     * The DAO is handed to the base class, which stores it, so getGenericDao can return it from
     * there.
     */
    @Autowired
    public ServiceBusinessIntPrefUserImpl(DaoBusinessIntPrefUser genericDao) {
        super(genericDao);
    }

    @Override
    public DaoBusinessIntPrefUser getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public BusinessIntPrefUser getUserPreferencesBI(BusinessIntelligence businessIntelligence, Usuario usuario) {
        // Both arguments go to the DAO unchanged and its result is returned as is, with no checks
        // here.
        return getGenericDao().getUserPreferencesBI(businessIntelligence, usuario);
    }
}
