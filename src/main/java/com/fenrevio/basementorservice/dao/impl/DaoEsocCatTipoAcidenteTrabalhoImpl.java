/*
 * Repository for EsocCatTipoAcidenteTrabalho keyed by Long. It has no methods beyond the generic
 * entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCatTipoAcidenteTrabalho;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCatTipoAcidenteTrabalhoImpl extends DaoGenericEntityImpl<EsocCatTipoAcidenteTrabalho, java.lang.Long> {
}
