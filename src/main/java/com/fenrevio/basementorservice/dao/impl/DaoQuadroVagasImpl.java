/*
 * Spring repository for QuadroVagas entities keyed by Long, with all operations inherited
 * unchanged from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.QuadroVagas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoQuadroVagasImpl extends DaoGenericEntityImpl<QuadroVagas, java.lang.Long> {

}
