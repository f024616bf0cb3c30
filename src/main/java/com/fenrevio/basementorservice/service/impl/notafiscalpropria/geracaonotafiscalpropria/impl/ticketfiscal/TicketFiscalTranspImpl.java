/*
 * Supplies the transport section of the ticket's invoice. The freight type comes from the client's
 * billing record, the carrier and plates come from the ticket, and both plate UFs come from the
 * billing unit's address.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.ticketfiscal;

import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaTranspInterface;

public class TicketFiscalTranspImpl implements NotaPropriaTranspInterface {

    private final TicketFiscal ticketFiscal;

    public TicketFiscalTranspImpl(TicketFiscal ticketFiscal) {
        this.ticketFiscal = ticketFiscal;
    }

    @Override
    public TipoFrete getTipoFrete() {
        // Same unit, client and billing chain as TicketFiscalImpl.getCondicoesPagamento; a null
        // link throws NullPointerException.
        return ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getTipoFrete();
    }

    @Override
    public Transportador getTransportador() {
        return ticketFiscal.getTransportador();
    }

    @Override
    public String getPlacaVeiculo() {
        return ticketFiscal.getPlaca();
    }

    /**
     * Both plate UFs use the state abbreviation from the billing unit's person address, not a
     * value stored with the plate or the carrier.
     */
    @Override
    public String getUFPlacaVeiculo() {
        return ticketFiscal.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf().getSigla();
    }

    @Override
    public String getPlacaReboque1() {
        return ticketFiscal.getPlacaCarreta();
    }

    @Override
    public String getUFPlacaReboque1() {
        return ticketFiscal.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf().getSigla();
    }

    /**
     * Only one trailer is filled; the second trailer plate and its UF stay null.
     */
    @Override
    public String getPlacaReboque2() {
        return null;
    }

    @Override
    public String getUFPlacaReboque2() {
        return null;
    }


}
