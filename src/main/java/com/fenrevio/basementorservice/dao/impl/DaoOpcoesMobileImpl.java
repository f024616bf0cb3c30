/*
 * Finds the mobile options of one company by matching empresa.identificador to the given id and
 * taking one result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesMobileImpl extends DaoGenericEntityImpl<OpcoesMobile, Long> {

    public OpcoesMobile getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
