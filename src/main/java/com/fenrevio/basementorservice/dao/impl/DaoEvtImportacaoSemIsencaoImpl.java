/*
 * Spring repository for EvtImportacaoSemIsencao entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtImportacaoSemIsencao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtImportacaoSemIsencaoImpl extends DaoGenericEntityImpl<EvtImportacaoSemIsencao, java.lang.Long> {

}
