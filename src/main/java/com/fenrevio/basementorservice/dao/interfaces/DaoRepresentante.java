/*
 * Extends DAOGenericEntity, typed on Representante and Long, with one single-result finder that
 * takes a Long id, not a Pessoa entity.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoRepresentante
        extends DAOGenericEntity<Representante, Long> {
    
    Representante findByPessoa(Long id);
}
