/*
 * Spring repository for GrupoCompensacao entities keyed by Long, adding nothing to the generic
 * DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoCompensacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoCompensacaoImpl extends DaoGenericEntityImpl<GrupoCompensacao, java.lang.Long> {
}
