/*
 * Repository for OpTouchAccess entities keyed by Long. Beyond the generic DAO, it finds the single
 * row tied to a company identificador through the inherited restriction helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpTouchAccessImpl extends DaoGenericEntityImpl<OpTouchAccess, Long> {


    public OpTouchAccess getByIdEmpresa(Long idEmpresa){
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
