/*
 * Spring repository for ProjetoPCP entities with a Long key, adding nothing to the generic
 * operations of DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProjetoPCP;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoProjetoPCPImpl extends DaoGenericEntityImpl<ProjetoPCP, java.lang.Long> {
}
