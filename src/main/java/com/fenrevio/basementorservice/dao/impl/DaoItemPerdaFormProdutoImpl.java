/*
 * Spring repository for ItemPerdaFormProduto entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemPerdaFormProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemPerdaFormProdutoImpl extends DaoGenericEntityImpl<ItemPerdaFormProduto,Long> { }
