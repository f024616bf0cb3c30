/*
 * Spring repository for SituacaoCotacaoVendas entities with Long keys, using only the inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SituacaoCotacaoVendas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSituacaoCotacaoVendasImpl extends DaoGenericEntityImpl<SituacaoCotacaoVendas, Long> {
}
