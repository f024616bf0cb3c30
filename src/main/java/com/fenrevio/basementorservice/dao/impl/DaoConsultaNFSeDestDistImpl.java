/*
 * Tracks NFS-e distribution query batches per company: reads the highest counted NSU and clears
 * the counted flag for a company.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFSeDestDistImpl extends DaoGenericEntityImpl<ConsultaNFSeDestDist, java.lang.Long> {

    /**
     * Casting to long makes max numeric instead of textual. Only rows flagged 1 count, and null is
     * returned when none match.
     */
    public String getUltimaConsulta(Empresa empresa) {
        Query q = query(
                "select max(cast(c.numeroNSU as long)) " +
                        "from ConsultaNFSeDestDist c where c.empresa=:empresa and c.considerarNSUConsulta=:sim"
        );
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        // The result is the number's text, so leading zeros are dropped: a stored "000045" comes
        // back as "45".
        Number res = (Number) q.uniqueResult();
        if (res != null) {
            return res.toString();
        }
        return null;
    }

    /**
     * Sets the flag to 0 on every batch of the company, after which getUltimaConsulta returns null
     * until a batch flagged 1 is saved again.
     */
    public void desconsiderarConsultasEmpresa(Empresa empresa) {
        Query q = query("update ConsultaNFSeDestDist c  set c.considerarNSUConsulta = 0 where c.empresa=:empresa");
        q.setEntity("empresa", empresa);
        q.executeUpdate();
    }

}
