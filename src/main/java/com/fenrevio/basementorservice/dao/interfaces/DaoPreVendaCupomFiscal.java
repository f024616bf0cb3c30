/*
 * Extends DAOGenericEntity, typed on PreVendaCupomFiscal and Long, with lookups linking
 * PreVendaCupomFiscal and PedidoComercio both ways: a Boolean check starting from a pedido, and a
 * List of pedidos starting from a pre-venda.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementor.model.vo.PreVendaCupomFiscal;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoPreVendaCupomFiscal
    extends DAOGenericEntity<PreVendaCupomFiscal, Long> {

  /**
   * Takes two Long values, the pre-venda number and an Empresa id, rather than entities.
   */
  PreVendaCupomFiscal findPreVendaPorNumeroAndEmpresa(final Long numeroPreVenda, final Long idEmpresa);

  Boolean pedidoHasPreVenda(final PedidoComercio pedido);

  List<PedidoComercio> findPedidosRelacionadosPreVenda(final PreVendaCupomFiscal preVenda);
}
