/*
 * Looks up the product-level financial discount row for a customer classification and product,
 * where the parent discount table is in force on a given issue date. It does this with one HQL
 * query that joins each table to its product rows and its classification.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaDescFinancProduto;
import com.fenrevio.basementor.model.vo.TabelaDescFinanceiro;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaDescFinanceiroImpl extends DaoGenericEntityImpl<TabelaDescFinanceiro, Long>{

    /**
     * Returns null when no row matches. setMaxResults(1) stops uniqueResult from failing when
     * several tables cover the same date, so one matching row comes back.
     */
    public TabelaDescFinancProduto getTabelaDescontoItem( ClassificacaoClientes classificacaoClientes, Produto produto, Date dataEmissao ){
        Query q = query( "select distinct t1 from TabelaDescFinanceiro t inner join t.tabelaDescFinancProd t1 inner join t.classificacaoCliente c where c=:classificacaoCli and t1.produto=:produto and :dataEmissao between t.dataInicioVig and t.dataTerminoVig" );
        q.setEntity( "classificacaoCli", classificacaoClientes );
        q.setEntity( "produto", produto );
        q.setDate( "dataEmissao", dataEmissao );
        q.setMaxResults( 1 );
        return (TabelaDescFinancProduto) q.uniqueResult();
    }

}
