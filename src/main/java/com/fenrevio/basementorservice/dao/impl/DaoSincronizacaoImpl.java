/*
 * Spring repository for Sincronizacao entities with Long keys, adding nothing to the inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Sincronizacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSincronizacaoImpl extends DaoGenericEntityImpl<Sincronizacao, Long> {
}
