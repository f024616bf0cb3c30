/*
 * Declares data access for Transportador entities keyed by Long, and adds a single-result lookup
 * by a CNPJ String.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTransportador extends DAOGenericEntity<Transportador, Long> {

    Transportador findTransportadorByCNPJ( String cnpj );
}
