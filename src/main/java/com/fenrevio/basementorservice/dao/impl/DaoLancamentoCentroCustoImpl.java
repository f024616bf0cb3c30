/*
 * Spring repository for LancamentoCentroCusto entities with Long keys; it declares nothing beyond
 * the inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LancamentoCentroCusto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLancamentoCentroCustoImpl
        extends DaoGenericEntityImpl<LancamentoCentroCusto, Long> {
}
