/*
 * Reads the latest dataConsulta across all ConsultaNFeDest rows, with no company filter. max
 * yields null when the table is empty, and the cast passes the null through.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaNFeDest;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFeDestImpl extends DaoGenericEntityImpl<ConsultaNFeDest, Long> {

    public Date getDataUltimaConsulta() {
        Query q = query("select max(c.dataConsulta) from ConsultaNFeDest c");
        q.setMaxResults(1);
        return (Date) q.uniqueResult();
    }
}
