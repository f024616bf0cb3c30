/*
 * Spring repository for EsocSituacaoPessoaFisica entities keyed by Long, relying only on
 * operations inherited from the generic base DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocSituacaoPessoaFisica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocSituacaoPessoaFisicaImpl extends DaoGenericEntityImpl<EsocSituacaoPessoaFisica, Long> {
}
