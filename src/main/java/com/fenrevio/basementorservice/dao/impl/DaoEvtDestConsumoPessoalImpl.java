/*
 * Spring repository for EvtDestConsumoPessoal entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtDestConsumoPessoal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtDestConsumoPessoalImpl extends DaoGenericEntityImpl<EvtDestConsumoPessoal, java.lang.Long> {

}
