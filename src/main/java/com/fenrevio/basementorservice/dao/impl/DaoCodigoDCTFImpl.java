/*
 * Spring repository for DCTF tax codes that filters CodigoDCTF by tipo and periodicidade. Four
 * fixed finders pair CSLL or IRPJ with monthly or quarterly periodicity by adding two eq
 * restrictions to a fresh Criteria. findDCTF filters by tipo alone, and findByCodigo returns a
 * single code. Each call builds its own Criteria, so no filter carries over from one call to the
 * next.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.dctf.EnumConstPeriodicidadeDCTF;
import com.fenrevio.basementor.constants.enums.dctf.EnumConstTipoDCTF;
import com.fenrevio.basementor.model.vo.CodigoDCTF;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("unchecked")
public class DaoCodigoDCTFImpl extends DaoGenericEntityImpl<CodigoDCTF, Long> {

    public List<CodigoDCTF> findDCTFCSLLMensal() {
        Criteria criteria = criteria();
        criteria.add(eq("tipo", EnumConstTipoDCTF.CSLL.getValue()));
        criteria.add(eq("periodicidade", EnumConstPeriodicidadeDCTF.MENSAL.getValue()));
        return (List<CodigoDCTF>) criteria.list();
    }

    public List<CodigoDCTF> findDCTFCSLLTrimestral() {
        Criteria criteria = criteria();
        criteria.add(eq("tipo", EnumConstTipoDCTF.CSLL.getValue()));
        criteria.add(eq("periodicidade", EnumConstPeriodicidadeDCTF.TRIMESTRAL.getValue()));
        return (List<CodigoDCTF>) criteria.list();
    }

    public List<CodigoDCTF> findDCTFIRPJMensal() {
        Criteria criteria = criteria();
        criteria.add(eq("tipo", EnumConstTipoDCTF.IRPJ.getValue()));
        criteria.add(eq("periodicidade", EnumConstPeriodicidadeDCTF.MENSAL.getValue()));
        return (List<CodigoDCTF>) criteria.list();
    }

    public List<CodigoDCTF> findDCTFIRPJTrimestral() {
        Criteria criteria = criteria();
        criteria.add(eq("tipo", EnumConstTipoDCTF.IRPJ.getValue()));
        criteria.add(eq("periodicidade", EnumConstPeriodicidadeDCTF.TRIMESTRAL.getValue())
        );
        return (List<CodigoDCTF>) criteria.list();
    }

    /**
     * Returns codes of every periodicidade for the given tipo; a null tipo fails on getValue
     * before any query runs.
     */
    public List<CodigoDCTF> findDCTF(EnumConstTipoDCTF tipo) {
        Criteria criteria = criteria();
        criteria.add(eq("tipo", tipo.getValue()));
        return (List<CodigoDCTF>) criteria.list();
    }

    /**
     * setMaxResults(1) makes uniqueResult return the first matching code instead of failing on
     * duplicates, and null when none matches.
     */
    public CodigoDCTF findByCodigo(String codigo) {
        Criteria criteria = criteria();
        criteria.add(eq("codigo", codigo));
        criteria.setMaxResults(1);
        return (CodigoDCTF) criteria.uniqueResult();
    }

}
