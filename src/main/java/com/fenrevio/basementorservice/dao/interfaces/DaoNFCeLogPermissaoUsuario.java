/*
 * Contract for the NFCeLogPermissaoUsuario DAO, adding one lookup keyed by a terminal serial
 * string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.NFCeLogPermissaoUsuario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoNFCeLogPermissaoUsuario extends DAOGenericEntity<NFCeLogPermissaoUsuario, Long> {

    NFCeLogPermissaoUsuario getBySerial(String serialTerminal);
}
