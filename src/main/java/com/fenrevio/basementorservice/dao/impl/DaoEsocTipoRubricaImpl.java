/*
 * Spring repository for EsocTipoRubrica entities with Long ids; all its operations are inherited
 * from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoRubrica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoRubricaImpl extends DaoGenericEntityImpl<EsocTipoRubrica, java.lang.Long> {
}
