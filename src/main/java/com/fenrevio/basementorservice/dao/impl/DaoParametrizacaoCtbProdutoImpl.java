/*
 * Registers a Spring repository for ParametrizacaoCtbProduto that adds nothing to the inherited
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoCtbProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoCtbProdutoImpl extends DaoGenericEntityImpl<ParametrizacaoCtbProduto, java.lang.Long> {

}
