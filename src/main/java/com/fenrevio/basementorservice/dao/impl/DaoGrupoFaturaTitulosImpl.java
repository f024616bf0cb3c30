/*
 * Spring repository for GrupoFaturaTitulos entities keyed by Long, adding nothing to the generic
 * DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoFaturaTitulos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoFaturaTitulosImpl extends DaoGenericEntityImpl<GrupoFaturaTitulos, java.lang.Long> {
}
