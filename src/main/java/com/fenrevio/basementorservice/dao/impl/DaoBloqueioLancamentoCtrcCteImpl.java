/*
 * Repository for BloqueioLancamentoCtrcCte entities with no own queries; the generic base class
 * supplies all access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioLancamentoCtrcCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioLancamentoCtrcCteImpl extends DaoGenericEntityImpl<BloqueioLancamentoCtrcCte, Long> {

}
