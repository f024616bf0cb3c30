/*
 * Spring repository for GrupoCompensacaoTerceiros entities keyed by Long, adding nothing to the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoCompensacaoTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoCompensacaoTerceirosImpl extends DaoGenericEntityImpl<GrupoCompensacaoTerceiros, java.lang.Long> {
}
