/*
 * Spring repository for GrupoFuncoesProdutivas entities keyed by Long, adding nothing to the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoFuncoesProdutivas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoFuncoesProdutivasImpl extends DaoGenericEntityImpl<GrupoFuncoesProdutivas, java.lang.Long> {
}
