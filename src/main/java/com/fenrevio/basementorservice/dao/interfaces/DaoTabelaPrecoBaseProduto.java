/*
 * Declares TabelaPrecoBaseProduto data access keyed by Long with two lookups. One returns loosely
 * typed Map<String, Object> data for a product id and a date. The other returns one entity for a
 * TabelaPrecoBase and Produto pair.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.Map;

public interface DaoTabelaPrecoBaseProduto extends DAOGenericEntity<TabelaPrecoBaseProduto, Long> {


    Map<String, Object> getDadosPrecoProdEngProd(Long idProd, Date data);

    TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecoBase tabBase, Produto produto);
}
