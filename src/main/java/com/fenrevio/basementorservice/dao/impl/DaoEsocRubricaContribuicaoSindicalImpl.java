/*
 * Spring repository for EsocRubricaContribuicaoSindical entities keyed by Long, relying only on
 * operations inherited from the generic base DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocRubricaContribuicaoSindical;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocRubricaContribuicaoSindicalImpl extends DaoGenericEntityImpl<EsocRubricaContribuicaoSindical, Long> {
}
