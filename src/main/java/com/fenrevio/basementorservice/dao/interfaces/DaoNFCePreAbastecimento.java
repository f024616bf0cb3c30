/*
 * Contract for the NFCePreAbastecimento DAO, adding a lookup by terminal serial string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.NFCePreAbastecimento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoNFCePreAbastecimento extends DAOGenericEntity<NFCePreAbastecimento, Long> {

    NFCePreAbastecimento getBySerial(String serialTerminal);
}
