/*
 * Declares the service contract for BusinessIntelligence records keyed by Long, adding three
 * finders tied to a user.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.impl.BusinessIntelligenceTemp;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceBusinessIntelligence extends ServiceGenericEntity<BusinessIntelligence, Long> {

    /**
     * The finders taking a Usuario return BusinessIntelligenceTemp, not the entity type.
     */
    List<BusinessIntelligenceTemp> findBIsUsuario(Empresa empresa, Usuario usuario);

    /**
     * Like the previous finder, this one also narrows by a Nodo.
     */
    List<BusinessIntelligenceTemp> findBIsNodo(Nodo nodo, Empresa empresa, Usuario usuario);

    /**
     * Takes the raw user id and returns full BusinessIntelligence entities.
     */
    List<BusinessIntelligence> findBusinessIntelligenceByUser(Long idUsuario);

}
