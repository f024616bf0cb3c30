/*
 * Spring repository for TipoAutomacaoPosto entities with Long keys, offering only the inherited
 * generic DAO methods.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAutomacaoPosto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAutomacaoPostoImpl extends DaoGenericEntityImpl<TipoAutomacaoPosto, Long> {

}
