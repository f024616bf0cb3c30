/*
 * LiberacaoPedido data access keyed by Long, adding a single-result lookup from a
 * UnidadeFatCliente and a Double valorTotal.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LiberacaoPedido;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoLiberacaoPedido extends DAOGenericEntity<LiberacaoPedido, Long> {

    LiberacaoPedido getLiberacaoPedido(UnidadeFatCliente unidadeFatCliente, Double valorTotal);

}
