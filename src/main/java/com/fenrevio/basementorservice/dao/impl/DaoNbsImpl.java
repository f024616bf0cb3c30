/*
 * Spring repository for Nbs entities, relying only on the inherited generic DAO operations with
 * Long keys.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Nbs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNbsImpl extends DaoGenericEntityImpl<Nbs, Long> {
}
