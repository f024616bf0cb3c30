/*
 * Spring repository for EvtImobilizacao entities with Long keys, relying entirely on inherited
 * generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtImobilizacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtImobilizacaoImpl extends DaoGenericEntityImpl<EvtImobilizacao, java.lang.Long> {

}
