/*
 * Spring repository for GrupoEmpresasRel entities keyed by Long, adding nothing to the generic
 * DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoEmpresasRel;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoEmpresasRelImpl extends DaoGenericEntityImpl<GrupoEmpresasRel, java.lang.Long> {
}
