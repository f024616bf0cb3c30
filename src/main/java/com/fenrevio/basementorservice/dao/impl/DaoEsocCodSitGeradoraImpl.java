/*
 * Repository for EsocCodSitGeradora keyed by Long. All of its operations are inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCodSitGeradora;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCodSitGeradoraImpl extends DaoGenericEntityImpl<EsocCodSitGeradora, java.lang.Long> {
}
