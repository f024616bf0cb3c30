/*
 * Repository for AnalisePrVendaProdTab, adding a search by a linked expression evaluator.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProdTab;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAnalisePrVendaProdTabImpl extends DaoGenericEntityImpl<AnalisePrVendaProdTab, Long> {

    public List getTabelaAvaliadores(AvaliadorExpressoes avaliador) {
        AuxCriteriaBuilder<AnalisePrVendaProdTab> builder = queryBuilder();
        // Joins the avaliadoresVinculados collection and keeps tables whose linked entry has the
        // given avaliadorExpressoes. The matches come back as a raw list.
        Join jAval = builder.join("avaliadoresVinculados");
        builder.equal(jAval, "avaliadorExpressoes", avaliador);
        return builder.getResultEnt();
    }

}
