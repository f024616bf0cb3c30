/*
 * Registers a Spring repository for IndicadorVinculoTrabalhador entities with Long keys; it
 * declares no members beyond those inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndicadorVinculoTrabalhador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings(value = {"unchecked", "ALL"})
public class DaoIndicadorVinculoTrabalhadorImpl extends DaoGenericEntityImpl<IndicadorVinculoTrabalhador, Long> {
}
