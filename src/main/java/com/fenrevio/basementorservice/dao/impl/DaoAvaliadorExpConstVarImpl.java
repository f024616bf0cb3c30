/*
 * Repository bean for AvaliadorExpConstVar with no queries of its own; it relies only on the
 * generic Long-keyed operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AvaliadorExpConstVar;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings({"unused", "unchecked"})
public class DaoAvaliadorExpConstVarImpl extends DaoGenericEntityImpl<AvaliadorExpConstVar, Long>{

}
