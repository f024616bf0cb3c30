/*
 * Spring repository for ClassificacaoIndustria entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoIndustria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoIndustriaImpl extends DaoGenericEntityImpl<ClassificacaoIndustria, Long> {
}
