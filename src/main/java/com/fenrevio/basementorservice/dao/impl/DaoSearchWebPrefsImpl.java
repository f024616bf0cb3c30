/*
 * Finds the SearchWebPrefs stored for an entity name and a basic user, using the criteria builder
 * helper.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SearchWebPrefs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSearchWebPrefsImpl extends DaoGenericEntityImpl<SearchWebPrefs, Long> {

    public SearchWebPrefs get(String entityClass, Long idUsuarioBasico) {
        AuxCriteriaBuilder<SearchWebPrefs> builder = queryBuilder();
        // Joins on usuarioBasico so the user is matched by its identificador; this is combined
        // with the equality on entidade, and both must match.
        Join jUsuario = builder.join("usuarioBasico");
        builder.equal(jUsuario, "identificador", idUsuarioBasico);
        builder.equal("entidade", entityClass);
        return builder.getUniqueResult();
    }

}
