/*
 * Repository for EsocAmbienteTrabalho keyed by Long. Every operation is inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocAmbienteTrabalho;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocAmbienteTrabalhoImpl extends DaoGenericEntityImpl<EsocAmbienteTrabalho, java.lang.Long> {
}
