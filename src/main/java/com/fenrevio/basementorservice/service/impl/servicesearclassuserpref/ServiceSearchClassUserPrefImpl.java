/*
 * Fetches a user's saved preference for a SearchClass, starting from either a Usuario entity or a
 * CapsUsuario. Each overload passes a user value and the search class to the DAO's get.
 */
package com.fenrevio.basementorservice.service.impl.servicesearclassuserpref;

import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassUserPref;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoSearchClassUserPrefImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceSearchClassUserPrefImpl extends ServiceGenericEntityImpl<SearchClassUserPref, Long, DaoSearchClassUserPrefImpl> {

    public ServiceSearchClassUserPrefImpl(DaoSearchClassUserPrefImpl genericDao) {
        super(genericDao);
    }

    /**
     * Results are cached under SEARCH_PARAMS_USER, with keys from the customKeyGenerator bean.
     * Null results are not cached, so a missing preference is queried again on each call.
     */
    @Cacheable(cacheNames = "SEARCH_PARAMS_USER", unless = "#result == null", keyGenerator = "customKeyGenerator")
    public SearchClassUserPref get(Usuario user, SearchClass searchClass) {
        return getDao().get(user.getIdentificador(), searchClass);
    }

    /**
     * Carries no cache annotation, so every call reaches the DAO. It does not use entries cached
     * by the Usuario overload.
     */
    public SearchClassUserPref get(CapsUsuario capsUsuario, SearchClass search) {
        return getDao().get(capsUsuario.get(), search);
    }
}
