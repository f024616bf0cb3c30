/*
 * Repository lookups of ColaboradorDependente built with AuxCriteriaBuilder. The builder is
 * obtained from queryBuilder and collects joins and restrictions before one of its result methods
 * runs the query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ColaboradorDependente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoColaboradorDependenteImpl extends DaoGenericEntityImpl<ColaboradorDependente, Long> {

    /**
     * Lists the dependents whose joined colaborador has the given identificador.
     */
    public List<ColaboradorDependente> getDependentes(Long idColaborador) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jColab = builder.join("colaborador");
        builder.equal(jColab, "identificador", idColaborador);
        return builder.getResult();
    }

    public ColaboradorDependente findByCarteiraPlanoSaude(String numeroCarteira, Date dataBase) {
        AuxCriteriaBuilder<ColaboradorDependente> builder = queryBuilder();
        Join jPlano = builder.join("dadosDepPlanoSaude");
        builder.equal(jPlano, "numeroCarteira", numeroCarteira);
        // The plan card qualifies when its dataBaixa is unset or falls on or before dataBase.
        builder.or(
                builder.getIsNull(jPlano, "dataBaixa"),
                builder.getLe(jPlano, "dataBaixa", dataBase)
        );
        return builder.getUniqueResult();
    }

}
