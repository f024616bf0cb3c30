/*
 * Spring repository for GrupoCidades entities keyed by Long, adding nothing to the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoCidades;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoCidadesImpl extends DaoGenericEntityImpl<GrupoCidades, java.lang.Long> {
}
