/*
 * Lists LocalTicketAtSolReab records that are still waiting to be sent, meaning those with no
 * message receipt number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LocalTicketAtSolReab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLocalTicketAtSolReab extends DaoGenericEntityImpl<LocalTicketAtSolReab, Long> {

    public List<LocalTicketAtSolReab> getReaberturasToSend() {
        Criteria c = criteria();
        // A record with nrReciboMsg null is treated as not yet sent; once a receipt number is
        // stored it drops out of this list.
        c.add(Restrictions.isNull("nrReciboMsg"));
        return c.list();
    }

}
