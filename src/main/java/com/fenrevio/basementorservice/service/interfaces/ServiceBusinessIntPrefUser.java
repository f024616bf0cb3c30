/*
 * Declares the service contract for BusinessIntPrefUser records keyed by Long, adding one lookup
 * by BusinessIntelligence and Usuario.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.BusinessIntPrefUser;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceBusinessIntPrefUser extends ServiceGenericEntity<BusinessIntPrefUser, Long> {

    /**
     * Returns a single record, not a list, for the pair given.
     */
    BusinessIntPrefUser getUserPreferencesBI(BusinessIntelligence bi, Usuario usuario);

}
