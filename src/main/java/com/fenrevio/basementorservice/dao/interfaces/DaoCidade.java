/*
 * Data-access contract for Cidade entities, adding two lookups by IBGE code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCidade extends DAOGenericEntity<Cidade, Long> {

    /**
     * Each takes a String code and returns a single Cidade.
     */
    Cidade getByCodigoIBGE(String codigoIbge);

    Cidade getByCodigoIBGECompleto(String codigoIbgeCompleto);

}
