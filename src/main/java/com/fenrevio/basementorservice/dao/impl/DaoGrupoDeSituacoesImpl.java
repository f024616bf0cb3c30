package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoDeSituacoes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for GrupoDeSituacoes; generic entity operations only.
 */
@Repository
public class DaoGrupoDeSituacoesImpl extends DaoGenericEntityImpl<GrupoDeSituacoes, java.lang.Long> {
}
