/*
 * Spring repository for TipoEstabilidade entities keyed by Long, using only the inherited generic
 * data-access operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoEstabilidade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoEstabilidadeImpl extends DaoGenericEntityImpl<TipoEstabilidade, Long> {

}
