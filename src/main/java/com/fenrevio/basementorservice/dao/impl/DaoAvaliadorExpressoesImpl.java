/*
 * Lists AvaliadorExpressoes through the inherited AuxCriteriaBuilder, filtered by the type of
 * their linked AvaliadorExpTabExp.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.avaliadorexptabexp.EnumConstExpTabExp;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAvaliadorExpressoesImpl extends DaoGenericEntityImpl<AvaliadorExpressoes, Long>{

    public List<AvaliadorExpressoes> getAvaliadores(EnumConstExpTabExp tipo){
        final AuxCriteriaBuilder<AvaliadorExpressoes> builder = queryBuilder();
        final Join jAval = builder.join("avaliadorExpTabExp");
        // The enum's value, converted with Long.valueOf, is compared with the identificador of the
        // joined AvaliadorExpTabExp. A value that matches no row gives an empty list.
        builder.equal(jAval, "identificador", Long.valueOf(tipo.getValue()));
        return builder.getResultEnt();
    }
}
