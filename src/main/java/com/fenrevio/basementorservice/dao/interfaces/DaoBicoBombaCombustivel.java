/*
 * Contract for the BicoBombaCombustivel DAO, adding nothing beyond the generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.BicoBombaCombustivel;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoBicoBombaCombustivel extends DAOGenericEntity<BicoBombaCombustivel, Long> {

}
