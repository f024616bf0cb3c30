/*
 * Spring repository for ItemSobraFormProduto entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemSobraFormProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemSobraFormProdutoImpl extends DaoGenericEntityImpl<ItemSobraFormProduto,Long> { }
