/*
 * Spring repository for EsocTreinamentosCapacitacoes entities with Long ids; it has no members of
 * its own, so everything comes from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTreinamentosCapacitacoes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTreinamentosCapacitacoesImpl extends DaoGenericEntityImpl<EsocTreinamentosCapacitacoes, java.lang.Long> {
}
