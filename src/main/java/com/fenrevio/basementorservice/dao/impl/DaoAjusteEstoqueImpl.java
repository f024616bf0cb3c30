/*
 * Finds the AjusteEstoque tied to a given TicketFiscalTerceiros with one HQL query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AjusteEstoque;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAjusteEstoqueImpl extends DaoGenericEntityImpl<AjusteEstoque, Long> {

    public AjusteEstoque pesquisarAjusteEstoqueTicketFiscalEntrada(TicketFiscalTerceiros ticketFiscalTerceiros) {
        Query query = query("FROM AjusteEstoque a WHERE a.ticket = :ticketFiscalTerceiros");
        query.setEntity("ticketFiscalTerceiros", ticketFiscalTerceiros);
        // uniqueResult returns null when no adjustment references the ticket and throws if more
        // than one does.
        return (AjusteEstoque) query.uniqueResult();
    }

}
