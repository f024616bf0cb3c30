/*
 * Spring repository for GradeFormProdModFichaTec entities keyed by Long, relying entirely on the
 * generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GradeFormProdModFichaTec;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGradeFormProdModFichaTecImpl extends DaoGenericEntityImpl<GradeFormProdModFichaTec, Long> {
}
