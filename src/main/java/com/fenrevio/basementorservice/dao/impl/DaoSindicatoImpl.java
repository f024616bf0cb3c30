/*
 * Repository for Sindicato entities that adds a lookup by CNPJ, reached through the pessoa and
 * complemento associations with the generic DAO's query builder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Sindicato;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSindicatoImpl extends DaoGenericEntityImpl<Sindicato, Long> {

    public Sindicato findByCnpj(String cnpj) {
        AuxCriteriaBuilder<Sindicato> builder = queryBuilder();
        Join jPessoa = builder.join("pessoa");
        // The cnpj attribute sits on complemento, two associations away from Sindicato, so the
        // filter goes on this second join.
        Join jComplemento = jPessoa.join("complemento");
        builder.equal(jComplemento, "cnpj", cnpj);
        return builder.getUniqueResult();
    }

}
