/*
 * Spring repository bean for ModeloFiscalProduto entities keyed by Long, with nothing added to the
 * generic base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalProdutoImpl extends DaoGenericEntityImpl<ModeloFiscalProduto, java.lang.Long> {

}
