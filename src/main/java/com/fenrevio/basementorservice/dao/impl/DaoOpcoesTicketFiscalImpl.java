/*
 * Spring repository for OpcoesTicketFiscal entities, adding a lookup of the single record whose
 * related empresa carries the given identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesTicketFiscalImpl extends DaoGenericEntityImpl<OpcoesTicketFiscal, Long> {

    public OpcoesTicketFiscal getByIdEmpresa(Long idEmpresa) {
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
