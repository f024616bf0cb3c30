/*
 * Repository for MedidaConsumoAtivo entities keyed by Long; it defines no queries of its own
 * beyond the generic base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MedidaConsumoAtivo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMedidaConsumoAtivoImpl extends DaoGenericEntityImpl<MedidaConsumoAtivo, Long> {

}
