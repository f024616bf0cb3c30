/*
 * Spring repository for ExamePeriodo entities keyed by Long, using only the operations inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ExamePeriodo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoExamePeriodoImpl extends DaoGenericEntityImpl<ExamePeriodo, Long> {

    public DaoExamePeriodoImpl() {
    }

}
