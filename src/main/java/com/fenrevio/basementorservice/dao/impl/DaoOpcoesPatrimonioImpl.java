/*
 * Spring repository for OpcoesPatrimonio entities, adding a lookup of the single record whose
 * related empresa carries the given identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesPatrimonio;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesPatrimonioImpl extends DaoGenericEntityImpl<OpcoesPatrimonio, Long> {

    public OpcoesPatrimonio getByIdEmpresa(Long idEmpresa) {
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }

}
