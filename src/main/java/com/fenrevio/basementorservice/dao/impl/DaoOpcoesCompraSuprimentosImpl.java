/*
 * Finds the purchasing and supplies options of one company by matching the empresa.identificador
 * path to the given id, with the parent's toUnique returning the single result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesCompraSuprimentosImpl extends DaoGenericEntityImpl<OpcoesCompraSuprimentos, Long> {

    public OpcoesCompraSuprimentos getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
