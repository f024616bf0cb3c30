/*
 * Repository for EnvioEmailBI that selects which BI e-mail configurations are due to be sent.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEnvioEmailBIImpl extends DaoGenericEntityImpl<EnvioEmailBI, Long> {
    /**
     * A configuration is pending when ativo is 1 and none of its log entries has a next-send time
     * after now. The current timestamp, time of day included, is the cutoff, so a log entry due at
     * an earlier moment no longer holds the configuration back.
     */
    public List<EnvioEmailBI> getEnviosEmailBIPendentes() {
        Query q = query("select distinct c "
                + "from EnvioEmailBI c "
                + "where not exists (select c1.identificador from LogEnvioEmailBI c1 where c1.dataProximoEnvio >:dataAtual and c1.envioEmailBI = c) "
                + "and c.ativo = :sim");
        q.setTimestamp("dataAtual", new Date());
        q.setShort("sim", (short) 1);
        return q.list();
    }
}
