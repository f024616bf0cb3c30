/*
 * Spring repository for EvtAceiteDebitoApuracao entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtAceiteDebitoApuracao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtAceiteDebitoApuracaoImpl extends DaoGenericEntityImpl<EvtAceiteDebitoApuracao, java.lang.Long> {

}
