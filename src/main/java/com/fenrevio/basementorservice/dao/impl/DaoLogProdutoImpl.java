/*
 * Finds the open LogProduto of a given type for a product, where open means dataFimUtilDesc is
 * still null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.logproduto.EnumConstLogProduto;
import com.fenrevio.basementor.model.vo.LogProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogProdutoImpl extends DaoGenericEntityImpl<LogProduto, Long> {

    /**
     * Expects at most one open log per type and product; a closed log, whose dataFimUtilDesc is
     * set, is never returned.
     */
    public LogProduto getLogProdutoAberto(EnumConstLogProduto tipoLog, Produto prod) {
        return toUnique(restrictions(
                eq("codigo", tipoLog.getValue()),
                eq("produto", prod),
                isNull("dataFimUtilDesc")
        ));
    }

}
