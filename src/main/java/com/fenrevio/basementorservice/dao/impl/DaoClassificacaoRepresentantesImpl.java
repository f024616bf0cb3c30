/*
 * Spring repository for ClassificacaoRepresentantes entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoRepresentantes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoRepresentantesImpl extends DaoGenericEntityImpl<ClassificacaoRepresentantes, Long> {
}
