/*
 * Spring repository for PrevVendasProduto entities with no members of its own, relying entirely on
 * the inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PrevVendasProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPrevVendasProdutoImpl extends DaoGenericEntityImpl<PrevVendasProduto, Long> {
}
