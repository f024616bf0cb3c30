/*
 * Spring repository for ClassificacaoEvtOsPCP entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoEvtOsPCP;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoEvtOsPCPImpl extends DaoGenericEntityImpl<ClassificacaoEvtOsPCP, Long> {
}
