/*
 * Returns the stock options of one company, matched by the empresa.identificador path and reduced
 * to a single result by toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesEstoqueImpl extends DaoGenericEntityImpl<OpcoesEstoque, Long> {

    public OpcoesEstoque getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
