/*
 * Looks up the rental options of one company by the empresa.identificador path, taking a single
 * result through toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesLocacaoImpl extends DaoGenericEntityImpl<OpcoesLocacao, Long> {

    public OpcoesLocacao getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
