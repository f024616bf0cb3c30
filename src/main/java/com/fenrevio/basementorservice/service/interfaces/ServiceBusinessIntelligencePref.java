/*
 * Declares the service contract for BusinessIntelligencePref records keyed by Long, adding two
 * list queries per BusinessIntelligence.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceBusinessIntelligencePref extends ServiceGenericEntity<BusinessIntelligencePref, Long> {

    /**
     * Takes only the BusinessIntelligence, with no Usuario, unlike the query below.
     */
    List<BusinessIntelligencePref> getAllByBIPrefGlobal(BusinessIntelligence businessIntelligence);

    /**
     * Adds a Usuario to the BusinessIntelligence, narrowing the same kind of query to one user.
     */
    List<BusinessIntelligencePref> getAllByBIAndUser(BusinessIntelligence businessIntelligence, Usuario usuario);

}
