/*
 * Spring repository for TalhaoPropriedade keyed by Long, relying only on DaoGenericEntityImpl's
 * members.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TalhaoPropriedade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTalhaoPropriedadeImpl extends DaoGenericEntityImpl<TalhaoPropriedade, Long> {

}
