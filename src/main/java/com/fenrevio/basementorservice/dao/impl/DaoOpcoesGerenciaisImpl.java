/*
 * Returns the management options of one company, found through the empresa.identificador path and
 * reduced to one result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesGerenciaisImpl extends DaoGenericEntityImpl<OpcoesGerenciais, Long> {

    public OpcoesGerenciais getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
