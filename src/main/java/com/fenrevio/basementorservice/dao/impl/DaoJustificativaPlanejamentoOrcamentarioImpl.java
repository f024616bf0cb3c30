/*
 * Spring repository for JustificativaPlanejamentoOrcamentario entities with Long keys; it adds no
 * queries of its own beyond DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.JustificativaPlanejamentoOrcamentario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoJustificativaPlanejamentoOrcamentarioImpl
        extends DaoGenericEntityImpl<JustificativaPlanejamentoOrcamentario, Long> {
}
