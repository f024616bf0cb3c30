/*
 * Tracks NF-e distribution query batches per company: reads the highest counted NSU and clears the
 * counted flag for a company.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFeDestDistImpl extends DaoGenericEntityImpl<ConsultaNFeDestDist, java.lang.Long> {

    /**
     * Casting numeroNSU to long makes max numeric, so "100" beats "99". Only flagged rows count,
     * and null is returned when none match.
     */
    public String getUltimaConsulta(Empresa empresa) {
        Query q = query(
                "select max(cast(c.numeroNSU as long)) " +
                        "from ConsultaNFeDestDist c where c.empresa=:empresa and c.considerarNSUConsulta=:sim"
        );
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        // Because the result is returned as the number's text, a stored "000100" comes back as
        // "100", not in its stored zero-padded form.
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
        Query q = query("update ConsultaNFeDestDist c  set c.considerarNSUConsulta = 0 where c.empresa=:empresa");
        q.setEntity("empresa", empresa);
        q.executeUpdate();
    }

}
