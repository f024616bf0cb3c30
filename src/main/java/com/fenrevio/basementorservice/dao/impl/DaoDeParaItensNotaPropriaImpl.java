/*
 * Looks up one DeParaItensNotaPropria mapping by product code and client through two overloads
 * that differ only in how the cstIcms column is filtered.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.DeParaItensNotaPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDeParaItensNotaPropriaImpl extends DaoGenericEntityImpl<DeParaItensNotaPropria, Long> {

    public DeParaItensNotaPropria getDePara(String codigoProduto, Cliente cliente, String cstIcms) {
        return toUnique(restrictions(
                eq("codigo", codigoProduto),
                eq("cliente", cliente),
                eq("cstIcms", cstIcms)
        ));
    }

    /**
     * Unlike the overload above, this matches only rows whose cstIcms is null, so a row saved with
     * any cstIcms value is not returned here.
     */
    public DeParaItensNotaPropria getDePara(String codigoProduto, Cliente cliente) {
        return toUnique(restrictions(
                eq("codigo", codigoProduto),
                eq("cliente", cliente),
                isNull("cstIcms")
        ));
    }
}
