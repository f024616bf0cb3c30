/*
 * Fetches the CT-e NSU record that matches a company and an NSU number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaCTeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaCTeDestNSUImpl extends DaoGenericEntityImpl<ConsultaCTeDestNSU, Long> {

    /**
     * Both equalities must hold, and a single result is expected.
     */
    public ConsultaCTeDestNSU get(Long nsuNumber, Empresa empresa) {
        AuxCriteriaBuilder<ConsultaCTeDestNSU> queryBuilder = queryBuilder();
        queryBuilder.equal("empresa", empresa);
        queryBuilder.equal("nsu", nsuNumber);
        return queryBuilder.getUniqueResult();
    }

}
