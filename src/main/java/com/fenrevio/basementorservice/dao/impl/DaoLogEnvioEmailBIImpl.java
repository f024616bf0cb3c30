/*
 * Reads LogEnvioEmailBI entries of one envioEmailBI, matched on its identificador and ordered by
 * dataHoraEnvio newest first, either as a full list or as the single latest entry.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogEnvioEmailBI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogEnvioEmailBIImpl extends DaoGenericEntityImpl<LogEnvioEmailBI, Long> {

    /**
     * Returns the untyped list from getResultEnt, newest send first, with no row limit.
     */
    public List getLogsEnvioBI(Long idEnvio) {
        AuxCriteriaBuilder<LogEnvioEmailBI> builder = queryBuilder();

        Join jEnvio = builder.join("envioEmailBI");
        builder.equal(jEnvio, "identificador", idEnvio);

        builder.orderDesc("dataHoraEnvio");

        return builder.getResultEnt();
    }

    public LogEnvioEmailBI getLast(Long idEnvioBI) {
        AuxCriteriaBuilder<LogEnvioEmailBI> builder = queryBuilder();

        Join jEnvio = builder.join("envioEmailBI");
        builder.equal(jEnvio, "identificador", idEnvioBI);

        builder.orderDesc("dataHoraEnvio");
        // The limit of one plus the descending order makes getUniqueResult return the latest send
        // for the given envio.
        builder.setMaxResults(1);

        return builder.getUniqueResult();
    }
}
