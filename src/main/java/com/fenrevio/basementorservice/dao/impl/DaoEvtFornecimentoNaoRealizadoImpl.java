/*
 * Spring repository for EvtFornecimentoNaoRealizado entities with Long keys, relying entirely on
 * the inherited generic data access methods.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtFornecimentoNaoRealizado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtFornecimentoNaoRealizadoImpl extends DaoGenericEntityImpl<EvtFornecimentoNaoRealizado, java.lang.Long> {

}
