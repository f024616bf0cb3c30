/*
 * Spring repository for TransferenciaColaboradorCentroCusto entities with Long ids; all of its
 * behavior is inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TransferenciaColaboradorCentroCusto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTransferenciaColaboradorCentroCustoImpl extends DaoGenericEntityImpl<TransferenciaColaboradorCentroCusto, Long> {


}
