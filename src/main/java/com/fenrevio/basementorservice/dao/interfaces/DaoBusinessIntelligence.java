/*
 * Data-access contract for BusinessIntelligence entities, adding three lookups by user. Two of
 * them return BusinessIntelligenceTemp objects from the model impl package rather than the entity
 * itself.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.impl.BusinessIntelligenceTemp;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoBusinessIntelligence extends DAOGenericEntity<BusinessIntelligence, Long> {

    /**
     * The results are filtered by both an Empresa and a Usuario.
     */
    List<BusinessIntelligenceTemp> findBIsUsuario(Empresa empresa, Usuario usuario);

    /**
     * Same as findBIsUsuario, narrowed further by the Nodo passed as raiz.
     */
    List<BusinessIntelligenceTemp> findBIsNodo(Nodo raiz, Empresa empresa, Usuario usuario);

    /**
     * Takes only a user id and returns BusinessIntelligence entities, not
     * BusinessIntelligenceTemp.
     */
    List<BusinessIntelligence> findBIsIdUsuario(Long idUsuario);

}
