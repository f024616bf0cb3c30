/*
 * Spring repository for TipoControle entities keyed by Long, adding nothing to the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoControle;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoControleImpl extends DaoGenericEntityImpl<TipoControle, Long> {

}
