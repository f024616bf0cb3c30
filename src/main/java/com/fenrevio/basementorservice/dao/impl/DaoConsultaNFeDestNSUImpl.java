/*
 * Fetches the NSU record for one company and NSU number by adding two equality constraints to an
 * AuxCriteriaBuilder and asking for the unique result, so each NSU is expected to appear once per
 * company.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFeDestNSUImpl extends DaoGenericEntityImpl<ConsultaNFeDestNSU, Long> {

    public ConsultaNFeDestNSU get(Long nsu, Empresa emp) {
        AuxCriteriaBuilder<ConsultaNFeDestNSU> builder = queryBuilder();
        builder.equal("empresa", emp);
        builder.equal("nsu", nsu);
        return builder.getUniqueResult();
    }

}
