/*
 * Spring repository for EsocTipoInclusaoContrato entities keyed by Long; it has no members and
 * relies entirely on the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoInclusaoContrato;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoInclusaoContratoImpl extends DaoGenericEntityImpl<EsocTipoInclusaoContrato, java.lang.Long> {
}
