/*
 * Spring repository for CategoriaProdProduto with Long keys, using only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaProdProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCategoriaProdProdutoImpl extends DaoGenericEntityImpl<CategoriaProdProduto, Long> {

}
