/*
 * Spring repository for TokenAutenticacao entities with Long ids, using only the operations
 * inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TokenAutenticacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTokenAutenticacaoImpl extends DaoGenericEntityImpl<TokenAutenticacao, Long> {

}
