/*
 * Spring service for NaturezaOperacaoTicketFiscal entities; generic entity operations come from
 * the base class, and the one added query is handed unchanged to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.naturezaoperacaoticketfiscal;

import com.fenrevio.basementor.model.vo.NaturezaOperacaoTicketFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaOperacaoTicketFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaOperacaoTicketFiscalImpl
        extends ServiceGenericEntityImpl<NaturezaOperacaoTicketFiscal, Long, DaoNaturezaOperacaoTicketFiscalImpl> {

    @Autowired
    public ServiceNaturezaOperacaoTicketFiscalImpl(DaoNaturezaOperacaoTicketFiscalImpl genericDao) {
        super(genericDao);
    }

    /**
     * Takes no arguments, so the DAO alone decides which record counts as active and what is
     * returned when none or several match.
     */
    public NaturezaOperacaoTicketFiscal pesquisarNaturezaOperacaoTicketFiscalAtivo() {
        return getGenericDao().pesquisarNaturezaOperacaoTicketFiscalAtivo();
    }
}
