/*
 * Extends DAOGenericEntity, typed on Produto and Long, with two single-result finders by code
 * strings. It also declares one method returning loose data for a product id as a String-keyed
 * map.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Map;

public interface DaoProduto
        extends DAOGenericEntity<Produto, Long> {

    Produto getByCodigoBarras(String codBarras);

    Produto getByCodigoAuxiliar(String codigoAuxiliar);
    
    Map<String, Object> getDadosProdutoPontoEstoque(Long idProduto);
}
