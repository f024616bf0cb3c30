/*
 * Spring repository for PreTabelaPrecoBaseProduto entities, adding one product lookup to the
 * operations inherited from the generic data-access base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPreTabelaPrecoBaseProdutoImpl extends DaoGenericEntityImpl<PreTabelaPrecoBaseProduto, Long> {

    /**
     * Builds one equality restriction on the produto association and hands it to the inherited
     * helpers, which return every matching entry as a list.
     */
    public List<PreTabelaPrecoBaseProduto> getPreTabPrecoBaseProdutos(Produto produto) {
        return toList(restrictions(eq("produto", produto)));
    }
}
