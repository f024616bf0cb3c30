/*
 * Finds the SerialSistema for a key (chave) within one Empresa, and requires both values to match
 * in a single lookup.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SerialSistema;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSerialSistemaImpl extends DaoGenericEntityImpl<SerialSistema, Long> {

    public SerialSistema getSerial(String chave, Empresa e) {
        return toUnique(restrictions(eq("chave", chave), eq("empresa", e)));
    }

}
