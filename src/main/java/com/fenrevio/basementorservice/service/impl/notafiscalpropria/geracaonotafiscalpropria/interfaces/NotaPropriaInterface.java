/*
 * Provides header data for generating a NotaFiscalPropria: customer billing unit, company, payment
 * terms, emission and entry dates and times, presence and intermediary indicators, operation
 * nature and representative. Nested parts come from builder getters that return the transport,
 * delivery address, payment, item, referenced document, agronomic prescription, volume and
 * observation providers. An implementation composes the whole invoice from these smaller
 * providers. Resolving the billing unit or the operation nature may throw ExceptionBase.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

import java.util.Date;
import java.util.List;

public interface NotaPropriaInterface {

    UnidadeFatCliente getUnidadeFatCliente() throws ExceptionBase;

    Empresa getEmpresa();

    CondicoesPagamento getCondicoesPagamento();

    String getParcelasCondPagamento();

    Date getDataEmissao();

    /**
     * The emission time comes as a separate Date from the emission date.
     */
    Date getHoraEmissao();

    Date getDataEntradaSaida();

    ConstNFeIndicadorPresenca getIndicadorPresencaConsumidor();

    EnumConstNFeIndIntermediador getTipoIntermediadorComercial();

    NaturezaOperacao getNaturezaOperacao() throws ExceptionBase;

    Representante getRepresentante();

    Date getHoraEntradaSaida();

    /**
     * Getting the builder does not throw; it is the returned provider's getters that may throw
     * ExceptionBase.
     */
    NotaPropriaTranspInterface getDadosTransporteBuilder();

    NotaPropriaEndEntregaInterface getEnderecoEntregaBuilder();

    NotaPropriaInfPagInterface getDadosPagamentoBuilder();

    /**
     * Wildcard lists let implementations return lists of their own item types;
     * NotaPropriaVolumeDefaultImpl takes a list of this kind.
     */
    List<? extends NotaPropriaItemInterface> getItensBuilder();

    List<? extends NotaPropriaDocRefInterface> getDocReferenciadosNFeBuilder();

    List<? extends NotaPropriaReceitaAgroInterface> getReceitasAgricolasBuilder();

    NotaPropriaVolumeInterface getVolumesBuilder();

    List<? extends NotaPropriaObservacoesInterface> getObservacoesIntFiscoBuilder();

    List<? extends NotaPropriaObservacoesInterface> getObservacoesIntContribuinteBuilder();

    Short getIndicadorConsumidorFinal();

    String getNrContrato();

    String getNotaEmpenho();

    Pessoa getPessoaAutorizada();

    String getLocalEmbarque();

    UnidadeFederativa getUfEmbarque();

    String getNrPedidoCliente();

    Double getPercDescFinanceiro();

    Moeda getMoeda();

    CotacaoMoeda getCotacaoMoeda();

    /**
     * Number leaves the numeric wrapper to each implementation; items carry the same four flags.
     */
    Number getDestacarDespAcessoria();

    Number getDestacarSeguro();

    Number getDestacarFrete();

    Number getDestacarDesconto();
}
