/*
 * Repository for EsocComunicadoAcidTrab keyed by Long. All of its operations are inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocComunicadoAcidTrab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocComunicadoAcidTrabImpl extends DaoGenericEntityImpl<EsocComunicadoAcidTrab, java.lang.Long> {
}
