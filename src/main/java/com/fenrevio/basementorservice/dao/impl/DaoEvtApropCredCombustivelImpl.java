/*
 * Spring repository for EvtApropCredCombustivel entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtApropCredCombustivel;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtApropCredCombustivelImpl extends DaoGenericEntityImpl<EvtApropCredCombustivel, java.lang.Long> {

}
