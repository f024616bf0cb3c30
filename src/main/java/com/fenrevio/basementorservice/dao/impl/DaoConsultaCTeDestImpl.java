/*
 * Tracks CT-e query batches per company: reads the highest NSU among batches still flagged to
 * count, and clears that flag for all of a company's batches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaCTeDest;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaCTeDestImpl extends DaoGenericEntityImpl<ConsultaCTeDest, java.lang.Long> {

    /**
     * The NSU is cast to long before max, so "99" and "100" compare as numbers. The result is
     * returned as the number's text, so leading zeros are dropped: "000123" comes back as "123".
     * Null is returned when no flagged batch exists.
     */
    public String getUltimaConsulta(Empresa empresa) {
        Query q = query(
                "select max(cast(c.numeroNSU as long)) " +
                        "from ConsultaCTeDest c where c.empresa=:empresa and c.considerarNSUConsulta=:sim"
        );
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        Number res = (Number) q.uniqueResult();
        if (res != null) {
            return res.toString();
        }
        return null;
    }

    /**
     * After this runs, getUltimaConsulta returns null for the company until a batch flagged 1 is
     * saved again.
     */
    public void desconsiderarConsultasEmpresa(Empresa empresa) {
        Query q = query(
                "update ConsultaCTeDest c  set c.considerarNSUConsulta = 0 where c.empresa=:empresa"
        );
        q.setEntity("empresa", empresa);
        q.executeUpdate();
    }
}
