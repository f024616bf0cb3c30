/*
 * Declares data access for DeParaFornecedor keyed by Long, with lookups that are all keyed by a
 * UnidadeFatFornecedor.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoDeParaFornecedor extends DAOGenericEntity<DeParaFornecedor, Long> {

    /**
     * The single-result form and findDeParaFornecedorList take the same UnidadeFatFornecedor
     * argument.
     */
    DeParaFornecedor findDeParaFornecedor(UnidadeFatFornecedor eUnid);

    List<DeParaFornecedor> findDeParaFornecedorList(UnidadeFatFornecedor emUFF);

    /**
     * Returns a DeParaFornecedorItem, not the parent DeParaFornecedor, matched by a String
     * codigoDe within one UnidadeFatFornecedor.
     */
    DeParaFornecedorItem findDeParaFornecedorItemPorCodigo(UnidadeFatFornecedor unidadeFatFornecedor, String codigoDe);

}
