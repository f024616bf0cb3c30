/*
 * Spring repository for GeracaoTituloPedido entities keyed by Long; all of its data access comes
 * from the generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoTituloPedido;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoTituloPedidoImpl extends DaoGenericEntityImpl<GeracaoTituloPedido, Long> {

}
