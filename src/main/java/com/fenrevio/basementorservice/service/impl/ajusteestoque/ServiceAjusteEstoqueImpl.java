/*
 * Spring service for AjusteEstoque entities that relies on ServiceGenericEntityImpl for generic
 * handling and adds one lookup of the stock adjustment linked to a TicketFiscalTerceiros.
 */
package com.fenrevio.basementorservice.service.impl.ajusteestoque;

import com.fenrevio.basementor.model.vo.AjusteEstoque;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoAjusteEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAjusteEstoqueImpl extends ServiceGenericEntityImpl<AjusteEstoque, Long, DaoAjusteEstoqueImpl> {

    @Autowired
    public ServiceAjusteEstoqueImpl(DaoAjusteEstoqueImpl dao) {
        super(dao);
    }

    /**
     * Returns a single adjustment, so the DAO decides what comes back when no adjustment, or more
     * than one, matches the ticket.
     */
    public AjusteEstoque pesquisarAjusteEstoqueTicketFiscalEntrada(TicketFiscalTerceiros ticketFiscalTerceiros) {
        return getGenericDao().pesquisarAjusteEstoqueTicketFiscalEntrada(ticketFiscalTerceiros);
    }
}
