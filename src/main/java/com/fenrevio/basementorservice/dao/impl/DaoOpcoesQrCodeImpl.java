/*
 * Spring repository for OpcoesQrCode entities, adding a lookup of the single record whose related
 * empresa carries the given identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesQrCode;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesQrCodeImpl extends DaoGenericEntityImpl<OpcoesQrCode, Long> {

    public OpcoesQrCode getByIdEmpresa(Long idEmpresa) {
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
