/*
 * Spring repository for KitProdutos with Long keys, relying entirely on the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.KitProdutos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoKitProdutosImpl extends DaoGenericEntityImpl<KitProdutos, Long> {
}
