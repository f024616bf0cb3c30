/*
 * Spring repository for CategoriaCombinacaoVeic with Long keys, using only the inherited generic
 * DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaCombinacaoVeic;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCategoriaCombinacaoVeicImpl extends DaoGenericEntityImpl<CategoriaCombinacaoVeic, Long> {

}
