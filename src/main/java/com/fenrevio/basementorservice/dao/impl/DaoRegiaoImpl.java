/*
 * Spring repository for Regiao entities with Long keys and only the inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Regiao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegiaoImpl extends DaoGenericEntityImpl<Regiao, Long> {
}
