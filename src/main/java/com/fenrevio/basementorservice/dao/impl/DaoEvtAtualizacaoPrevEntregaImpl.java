/*
 * Spring repository for EvtAtualizacaoPrevEntrega entities with Long keys, relying entirely on the
 * inherited generic data access methods.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtAtualizacaoPrevEntrega;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtAtualizacaoPrevEntregaImpl extends DaoGenericEntityImpl<EvtAtualizacaoPrevEntrega, java.lang.Long> {

}
