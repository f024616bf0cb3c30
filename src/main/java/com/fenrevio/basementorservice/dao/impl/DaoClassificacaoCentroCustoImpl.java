/*
 * Spring repository for ClassificacaoCentroCusto entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoCentroCusto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoCentroCustoImpl extends DaoGenericEntityImpl<ClassificacaoCentroCusto, Long> {
}
