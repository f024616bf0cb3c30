/*
 * Declares a Spring repository for GradeItemComunicadoProducao entities with Long ids, relying
 * only on inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGradeItemComunicadoProducaoImpl extends DaoGenericEntityImpl<GradeItemComunicadoProducao, Long> {
}
