/*
 * Spring repository for ClassificacaoPergResp entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoPergResp;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoPergRespImpl extends DaoGenericEntityImpl<ClassificacaoPergResp, Long> {
}
