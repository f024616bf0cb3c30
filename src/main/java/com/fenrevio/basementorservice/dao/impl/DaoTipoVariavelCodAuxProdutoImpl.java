/*
 * Spring repository for TipoVariavelCodAuxProduto entities with Long ids; all behavior comes from
 * the inherited generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoVariavelCodAuxProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoVariavelCodAuxProdutoImpl extends DaoGenericEntityImpl<TipoVariavelCodAuxProduto, Long> {
}
