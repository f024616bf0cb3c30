/*
 * Repository for ProdutosSimilaresEmp entities that declares no queries of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProdutosSimilaresEmp;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoProdutosSimilaresEmpImpl extends DaoGenericEntityImpl<ProdutosSimilaresEmp, Long> {

}
