/*
 * Repository for EsocCadastroLotacaoTributaria keyed by Long. It only exposes what
 * DaoGenericEntityImpl provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCadastroLotacaoTributaria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCadastroLotacaoTributariaImpl extends DaoGenericEntityImpl<EsocCadastroLotacaoTributaria, java.lang.Long> {
}
