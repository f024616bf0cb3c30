/*
 * Looks up ModeloDocFiscal records by the code each EnumConstantsModeloDocFiscal constant carries.
 * One method returns a single model, and the other returns every model matching any of several
 * constants.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloDocFiscalImpl extends DaoGenericEntityImpl<ModeloDocFiscal, Long> {

    /**
     * Calling getCodigo on a null constant throws NullPointerException before any query runs.
     */
    public ModeloDocFiscal findByCodigo(EnumConstantsModeloDocFiscal enumModFiscal) {
        return toUnique(restrictions(criteria(), eq("codigo", enumModFiscal.getCodigo())));
    }

    public List<ModeloDocFiscal> getModelosDocFiscal(EnumConstantsModeloDocFiscal[] codigos) {
        Criteria crit = criteria();
        // The disjunction starts with no terms, and each constant adds one codigo equality, so a
        // row matches if it equals any listed code. For example, two constants give codigo = first
        // OR codigo = second.
        Disjunction disj = Restrictions.or(new Criterion[]{});
        for (EnumConstantsModeloDocFiscal codigo : codigos) {
            disj.add(eq("codigo", codigo.getCodigo()));
        }
        crit.add(disj);
        return crit.list();
    }
}
