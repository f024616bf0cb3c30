/*
 * Spring repository for GrupoCidadesCidade entities keyed by Long, adding nothing to the generic
 * DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoCidadesCidade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoCidadesCidadeImpl extends DaoGenericEntityImpl<GrupoCidadesCidade, java.lang.Long> {
}
