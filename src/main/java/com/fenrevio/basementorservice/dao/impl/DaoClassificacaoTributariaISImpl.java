/*
 * Lists the IS tax classifications for one incidence, restricted by validity date, using the
 * project's AuxCriteriaBuilder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoTributariaIS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoTributariaISImpl extends DaoGenericEntityImpl<ClassificacaoTributariaIS, Long> {

    /**
     * Joins incidenciaIs and matches its identificador to the given id. It also adds a condition
     * that dataValidade is on or before the current time or is null; getResultEnt then runs the
     * query that was built up.
     */
    public List<ClassificacaoTributariaIS> getClassificacoesAtivas(Long idIncidenciaIS) {
        AuxCriteriaBuilder<ClassificacaoTributariaIS> builder = queryBuilder();
        Join jIncidencia = builder.join("incidenciaIs");
        builder.equal(jIncidencia, "identificador", idIncidenciaIS);
        builder.or(builder.getLe("dataValidade", new Date()), builder.getIsNull("dataValidade"));
        return builder.getResultEnt();
    }
}
