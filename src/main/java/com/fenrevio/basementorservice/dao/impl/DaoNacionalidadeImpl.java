/*
 * Repository for Nacionalidade entities, adding one lookup that matches codigoESocial against the
 * given code through the generic DAO's criteria builder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Nacionalidade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNacionalidadeImpl extends DaoGenericEntityImpl<Nacionalidade, Long> {
    public Nacionalidade getByCodigoEsocial(String codigo) {
        AuxCriteriaBuilder<Nacionalidade> builder = queryBuilder();
        builder.equal("codigoESocial", codigo);
        // Yields a single entity for the code, not a list.
        return builder.getUniqueResult();
    }
}
