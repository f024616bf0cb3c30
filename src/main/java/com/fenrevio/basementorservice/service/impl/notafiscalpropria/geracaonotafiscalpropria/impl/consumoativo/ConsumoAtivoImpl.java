/*
 * Presents one asset consumption record as the header source of an own fiscal invoice. Company,
 * items and transport come from the wrapped ConsumoAtivo. The operation nature and freight type
 * are read from the billing options built by helperOpcoesFaturamento and resolved through the
 * injected services. getItensBuilder wraps each consumption item in a ConsumoAtivoItemImpl that
 * shares this record and the stock balance service. getDadosTransporteBuilder hands the same
 * options and freight service to a ConsumoAtivoTranspImpl. Header fields with no counterpart in a
 * consumption record return null, an empty string or fixed values.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.consumoativo;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaDocRefInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaEndEntregaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInfPagInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaObservacoesInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaReceitaAgroInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaTranspInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaVolumeInterface;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import lombok.AllArgsConstructor;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Lombok generates a constructor that takes all seven final fields in declaration order, so
 * callers must pass the arguments in exactly that order.
 */
@AllArgsConstructor
public class ConsumoAtivoImpl implements NotaPropriaInterface {

    /**
     * Record that every lookup here reads from; it is also handed to each item adapter and to the
     * transport builder created below.
     */
    private final ConsumoAtivo consumoAtivo;

    /**
     * Raw billing options; each option lookup first rebuilds them through helperOpcoesFaturamento
     * and then searches the resulting item list.
     */
    private final OpcoesFaturamento opcoesFaturamento;
    private final ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;
    private final ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    private final HelperOpcoesFaturamento helperOpcoesFaturamento;
    private final ServiceTipoFreteImpl serviceTipoFreteImpl;

    @Override
    public UnidadeFatCliente getUnidadeFatCliente() throws ExceptionObjNotFound {
        // Resolves the billing unit from the person behind the issuing company. A null result
        // becomes an object-not-found error that carries that person as detail, so this method
        // never returns null.
        UnidadeFatCliente unid = serviceUnidadeFatClienteImpl.findUnidadeFatByPessoa(consumoAtivo.getEmpresa().getPessoa());
        if (unid == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0076.008",
                    new Object[]{consumoAtivo.getEmpresa().getPessoa()}));
        }
        return unid;
    }

    @Override
    public Empresa getEmpresa() {
        return consumoAtivo.getEmpresa();
    }

    @Override
    public CondicoesPagamento getCondicoesPagamento() {
        // Together with the empty instalment string and the null payment builder, the invoice
        // receives no payment terms from this source.
        return null;
    }

    @Override
    public String getParcelasCondPagamento() {
        return "";
    }

    @Override
    public Date getDataEmissao() {
        // Each call creates a new Date, so emission date, emission hour and entry/exit date and
        // hour each hold the moment of their own call and can differ slightly when read one after
        // another.
        return new Date();
    }

    @Override
    public Date getHoraEmissao() {
        return new Date();
    }

    @Override
    public Date getDataEntradaSaida() {
        return new Date();
    }

    @Override
    public ConstNFeIndicadorPresenca getIndicadorPresencaConsumidor() {
        return null;
    }

    @Override
    public EnumConstNFeIndIntermediador getTipoIntermediadorComercial() {
        return null;
    }

    @Override
    public NaturezaOperacao getNaturezaOperacao() throws ExceptionObjNotFound {
        // Reads the operation nature id stored under FECH_OS_NAT_OPERACAO as a Long. An id that
        // ToolMethods.isWithData rejects raises E.ERP.0107.003 before the service is consulted.
        Long identificador = CompOpcoes.getOption(helperOpcoesFaturamento.build(opcoesFaturamento).getItens(), EnumConstOpFaturamentoOp.FECH_OS_NAT_OPERACAO, Long.class);
        if (!ToolMethods.isWithData(identificador)) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0107.003"));
        }
        return serviceNaturezaOperacaoImpl.getOrThrow(identificador);
    }

    @Override
    public Representante getRepresentante() {
        return null;
    }

    @Override
    public Date getHoraEntradaSaida() {
        return new Date();
    }

    @Override
    public NotaPropriaTranspInterface getDadosTransporteBuilder() {
        // Builds a new transport adapter on every call, sharing this record, the billing options
        // and the freight services, so the freight type comes from the same option set as the
        // operation nature.
        return new ConsumoAtivoTranspImpl(consumoAtivo, opcoesFaturamento,
                serviceTipoFreteImpl, helperOpcoesFaturamento);
    }

    @Override
    public NotaPropriaInfPagInterface getDadosPagamentoBuilder() {
        return null;
    }

    @Override
    public List<ConsumoAtivoItemImpl> getItensBuilder() {
        // Creates one item adapter per consumption item, keeping the record's iteration order; an
        // empty item collection yields an empty list rather than null.
        List<ConsumoAtivoItemImpl> itens = new LinkedList<>();
        for (ItemConsumoAtivo itemConsumoAtivo : consumoAtivo.getItemConsumoAtivo()) {
            ConsumoAtivoItemImpl fechaItens = new ConsumoAtivoItemImpl(itemConsumoAtivo, consumoAtivo, serviceSaldoEstoqueImpl);
            itens.add(fechaItens);
        }
        return itens;
    }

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

    @Override
    public Moeda getMoeda() {
        return null;
    }

    @Override
    public CotacaoMoeda getCotacaoMoeda() {
        return null;
    }

    @Override
    public Number getDestacarDespAcessoria() {
        // All four header highlight flags for accessory expenses, insurance, freight and discount
        // return 1 boxed as a Short, matching the per-item flags in ConsumoAtivoItemImpl.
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

    @Override
    public Double getPercDescFinanceiro() {
        // No financial discount percentage is applied, consistent with every item discount being
        // zero.
        return 0.0;
    }

    @Override
    public List<? extends NotaPropriaObservacoesInterface> getObservacoesIntFiscoBuilder() {
        // Neither fiscal nor taxpayer observations are supplied; both builders return null rather
        // than an empty list.
        return null;
    }

    @Override
    public List<? extends NotaPropriaObservacoesInterface> getObservacoesIntContribuinteBuilder() {
        return null;
    }

}
