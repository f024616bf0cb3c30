/*
 * Spring repository for TipoConjuntoTransportador entities keyed by Long, relying only on
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoConjuntoTransportador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoConjuntoTransportadorImpl extends DaoGenericEntityImpl<TipoConjuntoTransportador, Long>{

}
