/*
 * Data access contract for ParametrizacaoCtfPessoa, adding one lookup per person.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ParametrizacaoCtfPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoParametrizacaoCtfPessoa extends DAOGenericEntity<ParametrizacaoCtfPessoa, Long> {

    /**
     * Takes a Pessoa entity, despite the idPessoa name, and declares one record as its result.
     */
    ParametrizacaoCtfPessoa get(Pessoa idPessoa);
}
