/*
 * Repository for NFCeLogPermissaoUsuario that adds a lookup of one record by exact serialForSinc
 * through the inherited criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NFCeLogPermissaoUsuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeLogPermissaoUsuarioImpl extends DaoGenericEntityImpl<NFCeLogPermissaoUsuario, Long> {

    public NFCeLogPermissaoUsuario getBySerial(String serialForSinc){
        return toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }
}
