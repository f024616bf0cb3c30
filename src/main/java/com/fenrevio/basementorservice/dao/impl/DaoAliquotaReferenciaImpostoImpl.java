/*
 * Finds the reference tax rate in force for a tax type on an emission date. It uses the same
 * open-ended or inclusive-range validity rule and returns null when none applies.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.model.vo.AliquotaReferenciaImposto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAliquotaReferenciaImpostoImpl extends DaoGenericEntityImpl<AliquotaReferenciaImposto, Long> {

    public AliquotaReferenciaImposto getAliquotaReferenciaImposto(EnumConstantsTipoImp tipoImp, Date dataEmissao) {
        String hql = "" +
                "    select a from AliquotaReferenciaImposto a\n" +
                "    where a.tipoImposto = :tipoImposto\n" +
                "    and ((a.dataFinal is null and a.dataInicial<:dataEmissao) or (:dataEmissao between a.dataInicial and a.dataFinal))\n";
        Query<AliquotaReferenciaImposto> q = query(hql);
        // The query compares tipoImposto with the enum's getValue(), not with the enum itself. A
        // null tipoImp therefore fails here with a NullPointerException before the query runs.
        q.setParameter("tipoImposto", tipoImp.getValue());
        q.setParameter("dataEmissao", dataEmissao);

        q.setMaxResults(1);
        try {
            return q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

}
