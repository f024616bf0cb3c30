/*
 * Spring repository for ClassificacaoAtaReuniao entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoAtaReuniao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoAtaReuniaoImpl extends DaoGenericEntityImpl<ClassificacaoAtaReuniao, Long> {

}
