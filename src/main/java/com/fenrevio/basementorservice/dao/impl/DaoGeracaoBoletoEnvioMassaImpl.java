/*
 * Spring repository for GeracaoBoletoEnvioMassa entities keyed by Long, adding nothing to
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoBoletoEnvioMassa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoBoletoEnvioMassaImpl extends DaoGenericEntityImpl<GeracaoBoletoEnvioMassa, Long> {


}
