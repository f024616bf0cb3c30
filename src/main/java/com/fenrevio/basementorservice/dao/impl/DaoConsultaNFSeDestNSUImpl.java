/*
 * Fetches the NFS-e NSU record that matches a company and an NSU number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaNFSeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFSeDestNSUImpl extends DaoGenericEntityImpl<ConsultaNFSeDestNSU, Long> {

    /**
     * Both equalities must hold, and a single result is expected.
     */
    public ConsultaNFSeDestNSU get(Long nsuNumber, Empresa empresa) {
        AuxCriteriaBuilder<ConsultaNFSeDestNSU> queryBuilder = queryBuilder();
        queryBuilder.equal("empresa", empresa);
        queryBuilder.equal("nsu", nsuNumber);
        return queryBuilder.getUniqueResult();
    }

}
