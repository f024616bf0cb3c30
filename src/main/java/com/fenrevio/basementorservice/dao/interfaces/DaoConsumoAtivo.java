/*
 * Declares data access for ConsumoAtivo keyed by Long, plus a lookup returning a boxed Double for
 * a String identificador.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoConsumoAtivo extends DAOGenericEntity<ConsumoAtivo, Long> {

    Double getHodometroAnterior(String identificador);

}
