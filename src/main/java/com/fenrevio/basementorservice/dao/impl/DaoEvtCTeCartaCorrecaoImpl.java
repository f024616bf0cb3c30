/*
 * Spring repository for EvtCTeCartaCorrecao entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtCTeCartaCorrecaoImpl extends DaoGenericEntityImpl<EvtCTeCartaCorrecao, java.lang.Long> {

}
