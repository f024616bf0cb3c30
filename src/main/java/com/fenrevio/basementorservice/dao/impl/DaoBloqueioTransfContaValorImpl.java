/*
 * Spring repository bean for BloqueioTransfContaValor keyed by Long; all data access is inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioTransfContaValor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioTransfContaValorImpl extends DaoGenericEntityImpl<BloqueioTransfContaValor, Long> {

}
