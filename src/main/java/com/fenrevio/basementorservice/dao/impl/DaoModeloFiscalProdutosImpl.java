/*
 * Sets the update timestamp to the database's current time, in one HQL bulk update, on every
 * ProdutoModeloFaturamento row linked to a given ModeloFiscalProduto.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalProduto;
import com.fenrevio.basementor.model.vo.ProdutoModeloFaturamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalProdutosImpl extends DaoGenericEntityImpl<ProdutoModeloFaturamento, Long> {

    /**
     * Always returns true, whatever row count executeUpdate reports, so zero matching rows is not
     * treated as a failure; setEntity binds the model by its entity identity.
     */
    public boolean forcarDtAtualizacaoProdAlterados(ModeloFiscalProduto modeloFiscalProduto) {
        String query = "update ProdutoModeloFaturamento t "
                + "set t.dataAtualizacao = current_timestamp  "
                + "where t.modeloFiscalProduto = :modeloFiscalProduto";
        Query q = query(query);
        q.setEntity("modeloFiscalProduto", modeloFiscalProduto);
        q.executeUpdate();
        return true;
    }
}
