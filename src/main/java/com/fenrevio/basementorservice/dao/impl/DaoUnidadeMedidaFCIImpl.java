/*
 * Repository for UnidadeMedidaFCI that adds no queries of its own, using only what the generic
 * entity DAO provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.UnidadeMedidaFCI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoUnidadeMedidaFCIImpl  extends DaoGenericEntityImpl<UnidadeMedidaFCI, Long> {

}
