/*
 * Declares data access for ConjuntoTransportador keyed by Long, adding a single-result lookup by a
 * String placa as of a given Date.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoConjuntoTransportador extends DAOGenericEntity<ConjuntoTransportador, Long> {

    ConjuntoTransportador getConjuntoTranspPorPlaca(Date dataRel, String placa);
}
