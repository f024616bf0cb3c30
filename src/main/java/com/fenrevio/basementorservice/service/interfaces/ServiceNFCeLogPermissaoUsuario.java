/*
 * Fetches one NFCeLogPermissaoUsuario, either by String serial or from a
 * DTONFCeLogPermissaoUsuario.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NFCeLogPermissaoUsuario;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeLogPermissaoUsuario;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNFCeLogPermissaoUsuario extends ServiceGenericEntity<NFCeLogPermissaoUsuario, Long> {

    NFCeLogPermissaoUsuario getBySerial(String serial);

    /**
     * Takes the DTO type rather than the entity, and returns the entity type.
     */
    NFCeLogPermissaoUsuario getObjectIfExists(DTONFCeLogPermissaoUsuario pro);
}
