/*
 * Spring repository for OpcoesRH entities, adding a lookup of the single record whose related
 * empresa carries the given identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesRH;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesRHImpl extends DaoGenericEntityImpl<OpcoesRH, java.lang.Long> {

    public OpcoesRH getByIdEmpresa(Long idEmpresa) {
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
