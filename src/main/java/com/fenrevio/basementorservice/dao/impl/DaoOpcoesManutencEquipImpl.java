/*
 * Returns the equipment maintenance options of one company, matched by empresa.identificador and
 * reduced to one row by toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesManutencEquipImpl extends DaoGenericEntityImpl<OpcoesManutencEquip, Long> {

    public OpcoesManutencEquip getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
