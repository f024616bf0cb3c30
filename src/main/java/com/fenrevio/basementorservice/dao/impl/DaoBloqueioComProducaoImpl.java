/*
 * Repository for BloqueioComProducao entities with no own queries; the generic base class supplies
 * all access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioComProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioComProducaoImpl extends DaoGenericEntityImpl<BloqueioComProducao, Long> {
}
