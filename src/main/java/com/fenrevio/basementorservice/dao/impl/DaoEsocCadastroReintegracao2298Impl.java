/*
 * Repository for EsocCadastroReintegracao2298 keyed by Long. It has no methods beyond the generic
 * entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCadastroReintegracao2298;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCadastroReintegracao2298Impl extends DaoGenericEntityImpl<EsocCadastroReintegracao2298, Long> {
}
