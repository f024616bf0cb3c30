/*
 * Contract for the NFCeEncerranteAbastecimento DAO, with only the inherited generic entity
 * operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.NFCeEncerranteAbastecimento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoNFCeEncerranteAbastecimento extends DAOGenericEntity<NFCeEncerranteAbastecimento, Long> {

}
