/*
 * Spring repository for TipoContaValor entities keyed by Long, using only the inherited generic
 * data-access operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoContaValor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoContaValorImpl extends DaoGenericEntityImpl<TipoContaValor, Long> {

}
