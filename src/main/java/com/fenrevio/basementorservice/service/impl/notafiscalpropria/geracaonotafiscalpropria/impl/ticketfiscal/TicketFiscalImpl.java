/*
 * Presents a closed ticket and its options as the header source for generating an own invoice. All
 * emission and entry/exit dates come from the ticket's closing date, the nature of operation from
 * the options, and payment terms from the client's billing record. Transport and the single item
 * are built as new adapter objects on each call, all bound to the same ticket. Most other header
 * fields return null or fixed values, so those sections are left unfilled for this kind of
 * document.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.ticketfiscal;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaDocRefInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaEndEntregaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInfPagInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaObservacoesInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaReceitaAgroInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaTranspInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaVolumeInterface;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TicketFiscalImpl implements NotaPropriaInterface {

    /**
     * Source ticket, passed as the same reference to the transport and item adapters created
     * below.
     */
    private final TicketFiscal ticketFiscal;
    /**
     * Used only to supply the nature of operation.
     */
    private final OpcoesTicketFiscal opcoesTicketFiscal;

    public TicketFiscalImpl(TicketFiscal ticketFiscal, OpcoesTicketFiscal opcoesTicketFiscal) {
        this.ticketFiscal = ticketFiscal;
        this.opcoesTicketFiscal = opcoesTicketFiscal;
    }


    @Override
    public UnidadeFatCliente getUnidadeFatCliente() {
        return ticketFiscal.getUnidadeFatCliente();
    }

    @Override
    public Empresa getEmpresa() {
        return ticketFiscal.getEmpresa();
    }

    /**
     * Walks from the billing unit to the client, its billing record and then the payment
     * condition; a null at any link throws NullPointerException.
     */
    @Override
    public CondicoesPagamento getCondicoesPagamento() {
        return ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getCondicaoPagamento();
    }

    /**
     * Same chain as getCondicoesPagamento, ending at the condition's installment string, so both
     * always describe the same condition.
     */
    @Override
    public String getParcelasCondPagamento() {
        return ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getCondicaoPagamento().getParcelasMutante();
    }

    /**
     * Emission date, emission time, entry/exit date and entry/exit time all return the same
     * closing Date, which carries both day and hour.
     */
    @Override
    public Date getDataEmissao() {
        return ticketFiscal.getDataFechamento();
    }

    @Override
    public Date getHoraEmissao() {
        return ticketFiscal.getDataFechamento();
    }

    @Override
    public Date getDataEntradaSaida() {
        return ticketFiscal.getDataFechamento();
    }

    /**
     * No presence or intermediary indicator is derived from the ticket; both are left null.
     */
    @Override
    public ConstNFeIndicadorPresenca getIndicadorPresencaConsumidor() {
        return null;
    }

    @Override
    public EnumConstNFeIndIntermediador getTipoIntermediadorComercial() {
        return null;
    }

    @Override
    public NaturezaOperacao getNaturezaOperacao() {
        return opcoesTicketFiscal.getNaturezaOperacao();
    }

    /**
     * No representative is attached at header level.
     */
    @Override
    public Representante getRepresentante() {
        return null;
    }

    @Override
    public Date getHoraEntradaSaida() {
        return ticketFiscal.getDataFechamento();
    }

    /**
     * A new transport adapter per call, reading the same ticket.
     */
    @Override
    public NotaPropriaTranspInterface getDadosTransporteBuilder() {
        return new TicketFiscalTranspImpl(ticketFiscal);
    }

    /**
     * No payment section is built.
     */
    @Override
    public NotaPropriaInfPagInterface getDadosPagamentoBuilder() {
        return null;
    }

    /**
     * Always exactly one item: the whole ticket becomes a single invoice line, and its grade
     * entries carry the breakdown. Arrays.asList gives a fixed-size list, so adding or removing
     * elements throws UnsupportedOperationException.
     */
    @Override
    public List<NotaPropriaItemInterface> getItensBuilder() {
        return Arrays.asList(new TicketFiscalItemImpl(ticketFiscal));
    }

    /**
     * Consumer-final indicator, contract, commitment note, authorized person, shipping place and
     * UF, and customer order number are all unset for tickets.
     */
    @Override
    public Short getIndicadorConsumidorFinal() {
        return null;
    }

    @Override
    public String getNrContrato() {
        return null;
    }

    @Override
    public String getNotaEmpenho() {
        return null;
    }

    @Override
    public Pessoa getPessoaAutorizada() {
        return null;
    }

    @Override
    public String getLocalEmbarque() {
        return null;
    }

    @Override
    public UnidadeFederativa getUfEmbarque() {
        return null;
    }

    @Override
    public String getNrPedidoCliente() {
        return null;
    }

    /**
     * Delivery address, referenced documents, agricultural receipts and volumes are not produced.
     */
    @Override
    public NotaPropriaEndEntregaInterface getEnderecoEntregaBuilder() {
        return null;
    }

    @Override
    public List<? extends NotaPropriaDocRefInterface> getDocReferenciadosNFeBuilder() {
        return null;
    }

    @Override
    public List<? extends NotaPropriaReceitaAgroInterface> getReceitasAgricolasBuilder() {
        return null;
    }

    @Override
    public NotaPropriaVolumeInterface getVolumesBuilder() {
        return null;
    }

    /**
     * Neither a currency nor an exchange rate is supplied.
     */
    @Override
    public Moeda getMoeda() {
        return null;
    }

    @Override
    public CotacaoMoeda getCotacaoMoeda() {
        return null;
    }

    /**
     * The four destacar flags here all return the short 1, the same value TicketFiscalItemImpl
     * returns for its own four flags.
     */
    @Override
    public Number getDestacarDespAcessoria() {
        return (short) 1;
    }

    @Override
    public Number getDestacarSeguro() {
        return (short) 1;
    }

    @Override
    public Number getDestacarFrete() {
        return (short) 1;
    }

    @Override
    public Number getDestacarDesconto() {
        return (short) 1;
    }

    /**
     * No financial discount percentage is applied.
     */
    @Override
    public Double getPercDescFinanceiro() {
        return 0.0;
    }

    /**
     * Neither observation list, for the tax authority or for the taxpayer, is built.
     */
    @Override
    public List<? extends NotaPropriaObservacoesInterface> getObservacoesIntFiscoBuilder() {
        return null;
    }

    @Override
    public List<? extends NotaPropriaObservacoesInterface> getObservacoesIntContribuinteBuilder() {
        return null;
    }

}
