/*
 * Declares data access for UnidadeFatCliente entities keyed by Long, with two lookups that each
 * return one result by CNPJ.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoUnidadeFatCliente extends DAOGenericEntity<UnidadeFatCliente, Long> {


    /**
     * Takes inscEst as well as the CNPJ; getFindPorCNPJ below takes the CNPJ alone.
     */
    UnidadeFatCliente getFindPorCNPJAndInscEst(String cnpj, String inscEst);

    UnidadeFatCliente getFindPorCNPJ(String cnpj);

}
