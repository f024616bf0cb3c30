/*
 * Spring repository for ClassificacaoPlanoConta entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoPlanoConta;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoPlanoContaImpl extends DaoGenericEntityImpl<ClassificacaoPlanoConta, Long> {
}
