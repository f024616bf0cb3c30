/*
 * Repository for EsocDoseUnidadeMedida keyed by Long. It relies entirely on the inherited generic
 * DAO methods.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocDoseUnidadeMedida;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocDoseUnidadeMedidaImpl extends DaoGenericEntityImpl<EsocDoseUnidadeMedida, java.lang.Long> {
}
