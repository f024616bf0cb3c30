/*
 * Spring repository for ClassificacaoTributaria entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoTributaria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoTributariaImpl extends DaoGenericEntityImpl<ClassificacaoTributaria, Long> {
}
