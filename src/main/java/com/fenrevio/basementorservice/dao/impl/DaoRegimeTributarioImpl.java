/*
 * Spring repository for RegimeTributario entities keyed by Long, with no methods beyond those of
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegimeTributario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegimeTributarioImpl extends DaoGenericEntityImpl<RegimeTributario, Long> {
}
