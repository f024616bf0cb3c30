/*
 * Spring repository for EsocRubricaPrevidencia entities keyed by Long, relying only on operations
 * inherited from the generic base DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocRubricaPrevidencia;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocRubricaPrevidenciaImpl extends DaoGenericEntityImpl<EsocRubricaPrevidencia, Long> {
}
