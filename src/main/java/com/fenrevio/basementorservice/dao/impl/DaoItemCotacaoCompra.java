/*
 * Loads every ItemCotacaoCompra belonging to one cotacaoCompra identifier, fetching its related
 * entities in the same query and collapsing duplicate roots.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemCotacaoCompra extends DaoGenericEntityImpl<ItemCotacaoCompra, java.lang.Long> {

    public List<ItemCotacaoCompra> getItensCotacao(Long cotacao) {
        Criteria c = criteria();
        c.createAlias("cotacaoCompra", "c");
        c.createAlias("gradeCor", "gc");
        c.createAlias("gc.cor", "cor");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "prod");

        // Join-fetching the fornecedoresItemCotacaoCompra collection returns one row per
        // fornecedor for each item. This is why DISTINCT_ROOT_ENTITY is set below.
        c.setFetchMode("fornecedoresItemCotacaoCompra", FetchMode.JOIN);
        c.setFetchMode("gradeCor", FetchMode.JOIN);
        c.setFetchMode("cor", FetchMode.JOIN);
        c.setFetchMode("prod", FetchMode.JOIN);
        c.setFetchMode("unidadeMedida", FetchMode.JOIN);
        c.setFetchMode("naturezaOperacao", FetchMode.JOIN);
        c.setFetchMode("naturezaRequisicao", FetchMode.JOIN);
        c.setFetchMode("centroCustoReq", FetchMode.JOIN);
        c.setFetchMode("moeda", FetchMode.JOIN);
        c.setFetchMode("cotacaoMoeda", FetchMode.JOIN);
        c.setFetchMode("ativo", FetchMode.JOIN);

        c.add(eq("c.identificador", cotacao));
        // The transformer removes duplicate roots in memory, not in SQL. For example, an item with
        // three fornecedores comes back from the database as three rows but appears only once in
        // the list.
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

        return c.list();
    }

}
