/*
 * Spring repository for ClassificacaoContaBancaria entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoContaBancaria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoContaBancariaImpl extends DaoGenericEntityImpl<ClassificacaoContaBancaria, Long> {
}
