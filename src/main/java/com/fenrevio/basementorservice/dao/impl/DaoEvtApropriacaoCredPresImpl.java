/*
 * Spring repository for EvtApropriacaoCredPres entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtApropriacaoCredPres;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtApropriacaoCredPresImpl extends DaoGenericEntityImpl<EvtApropriacaoCredPres, java.lang.Long> {

}
