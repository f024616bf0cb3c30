/*
 * Declares TabelaDescFinanceiro data access keyed by Long. Its one extra query returns a
 * TabelaDescFinancProduto, a different entity type from the one this DAO manages, for a
 * ClassificacaoClientes, a Produto and a Date.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaDescFinancProduto;
import com.fenrevio.basementor.model.vo.TabelaDescFinanceiro;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoTabelaDescFinanceiro extends DAOGenericEntity<TabelaDescFinanceiro, Long> {


    TabelaDescFinancProduto getTabelaDescontoItem(ClassificacaoClientes classifCliente, Produto produto, Date data);

}
