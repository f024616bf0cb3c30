/*
 * Spring repository for OpcoesVendas entities, adding a lookup of the single record whose related
 * empresa carries the given identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesVendasImpl extends DaoGenericEntityImpl<OpcoesVendas, Long> {

    public OpcoesVendas getByIdEmpresa(Long idEmpresa) {
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
