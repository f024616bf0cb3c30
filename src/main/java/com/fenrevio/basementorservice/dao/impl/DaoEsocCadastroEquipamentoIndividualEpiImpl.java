/*
 * Repository for EsocCadastroEquipamentoIndividualEpi keyed by Long. Its body is empty, so all
 * access goes through DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCadastroEquipamentoIndividualEpi;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCadastroEquipamentoIndividualEpiImpl extends DaoGenericEntityImpl<EsocCadastroEquipamentoIndividualEpi, Long> {

}
