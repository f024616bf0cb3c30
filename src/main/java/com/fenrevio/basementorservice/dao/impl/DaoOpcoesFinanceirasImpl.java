/*
 * Looks up one company's financial options by matching empresa.identificador to the given id, with
 * toUnique returning the single row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesFinanceirasImpl extends DaoGenericEntityImpl<OpcoesFinanceiras, Long> {

    public OpcoesFinanceiras getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
