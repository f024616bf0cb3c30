/*
 * Spring repository bean for BloqueioMovimentoBancario entities keyed by Long; it adds nothing, so
 * all data access comes from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioMovimentoBancario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioMovimentoBancarioImpl extends DaoGenericEntityImpl<BloqueioMovimentoBancario, Long> {

}
