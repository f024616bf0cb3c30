/*
 * Spring repository for MovimentoSefip entities that adds nothing to the generic Long-keyed DAO it
 * extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MovimentoSefip;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMovimentoSefipImpl extends DaoGenericEntityImpl<MovimentoSefip, Long> {
}
