/*
 * Finds where a product is stored within a stock centre. It walks from ProdLocCentroEstoque
 * through its items, colour grade and product grade to the product, then returns the item's
 * Localizacao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Localizacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLocalizacaoImpl extends DaoGenericEntityImpl<Localizacao, Long> {

    public Localizacao findLocalizacaoByProdutoAndCentroEstoque(Produto produto, CentroEstoque centroEstoque) {
        String query =
                " select l " +
                        " from ProdLocCentroEstoque pl " +
                        " inner join pl.centroEstoque ce " +
                        " inner join pl.itens i " +
                        " inner join i.gradeCor gc " +
                        " inner join gc.produtoGrade pg " +
                        " inner join pg.produto prod " +
                        " inner join i.localizacao l " +
                        " where prod.identificador = :idProduto " +
                        " and ce.identificador = :idCentroEstoque " +
                        " order by pl.identificador desc ";

        Query q = query(query);
        // setLong takes a primitive, so a product or centre whose identificador is null fails here
        // before the query runs.
        q.setLong("idProduto", produto.getIdentificador());
        q.setLong("idCentroEstoque", centroEstoque.getIdentificador());
        // When several records match, descending pl.identificador with a limit of one picks the
        // location from the highest-id record, so uniqueResult does not fail on many rows; with no
        // match it returns null.
        q.setMaxResults(1);
        return (Localizacao) q.uniqueResult();
    }

}
