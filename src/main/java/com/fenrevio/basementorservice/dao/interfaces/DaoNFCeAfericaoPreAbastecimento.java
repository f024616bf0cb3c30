/*
 * Contract for the NFCeAfericaoPreAbastecimento DAO, adding one lookup keyed by a terminal serial
 * string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.NFCeAfericaoPreAbastecimento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoNFCeAfericaoPreAbastecimento extends DAOGenericEntity<NFCeAfericaoPreAbastecimento, Long> {

    NFCeAfericaoPreAbastecimento getBySerial(String serialTerminal);
}
