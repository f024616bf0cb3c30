/*
 * Repository for AvaliadorExpFormulas that lists the formulas belonging to one
 * AvaliadorExpressoes.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings({"unused", "unchecked"})
public class DaoAvaliadorExpFormulasImpl extends DaoGenericEntityImpl<AvaliadorExpFormulas, Long>{
    
    public List<AvaliadorExpFormulas> getFormulasByAvaliadorExpressoes(Long idAvaliadorExpressoes){
        Criteria crit = criteria();
        // Filters on the nested path avaliadorExpressoes.identificador, so callers pass only the
        // parent id and no parent entity has to be loaded.
        return toList(restrictions(crit, eq("avaliadorExpressoes.identificador", idAvaliadorExpressoes)));
    }
    
}
