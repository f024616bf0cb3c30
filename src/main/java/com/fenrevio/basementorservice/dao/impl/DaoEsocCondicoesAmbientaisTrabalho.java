/*
 * Repository for EsocCondicoesAmbientaisTrabalho keyed by Long. It declares no queries, so
 * DaoGenericEntityImpl supplies all access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCondicoesAmbientaisTrabalho;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCondicoesAmbientaisTrabalho extends DaoGenericEntityImpl<EsocCondicoesAmbientaisTrabalho, Long> {
}
