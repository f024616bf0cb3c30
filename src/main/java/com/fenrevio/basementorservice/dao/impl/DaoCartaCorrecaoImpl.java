/*
 * Spring repository giving CartaCorrecao entities, keyed by Long, the generic DaoGenericEntityImpl
 * data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CartaCorrecao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCartaCorrecaoImpl extends DaoGenericEntityImpl<CartaCorrecao, Long> {
}
