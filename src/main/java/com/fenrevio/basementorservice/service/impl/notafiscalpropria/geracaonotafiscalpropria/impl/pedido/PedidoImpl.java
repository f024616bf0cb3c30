/*
 * Adapts a Pedido, plus the options and services handed in at construction, to the
 * NotaPropriaInterface source that invoice generation reads. The scalar getters pass order values
 * straight through. Every method ending in Builder instead creates new wrapper objects on each
 * call, covering transport, payment, items, delivery address, referenced documents, agronomic
 * prescriptions, volumes and both observation lists. The only state is the final fields set in the
 * constructor, and nothing is cached, so repeated builder calls give distinct wrappers over the
 * same order and item list.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.DocumentosRefNFPropriaPed;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.ObsIntFiscoPedido;
import com.fenrevio.basementor.model.vo.ObservacaoPedidoFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ReceitaAgronomica;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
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
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PedidoImpl implements NotaPropriaInterface {

    /**
     * Read only by getVolumesBuilder.
     */
    private final Expedicao expedicao;
    /**
     * Shared by the transport, payment and volume builders, and also the source of the two flags
     * that decide whether volumes are built.
     */
    private final OpcoesFaturamento opcoesFaturamento;
    private final OpcoesFinanceiras opcoesFinanceiras;
    private final ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;
    private final ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;
    private final HelperOpcoesFaturamento helperOpcoesFaturamento;
    private final ServiceTipoFreteImpl serviceTipoFreteImpl;
    private final Pedido pedido;
    private final HelperOpcoesFinanceiras helperOpcoesFinanceiras;
    private final ServiceMeioPagamentoImpl serviceMeioPagamentoImpl;
    private final SCompCriacaoTitulo scompCriacaoTitulo;
    /**
     * Items to bill as supplied by the caller. getItensBuilder wraps exactly these, and the same
     * list reaches the payment builder, so both work from one set of items.
     */
    private final List<ItemPedido> itensAFaturar;

    /**
     * Only stores references and does no lookups or validation. A null argument therefore surfaces
     * later, when a getter or builder first uses it.
     */
    public PedidoImpl(
            Expedicao expedicao,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesFinanceiras opcoesFinanceiras,
            ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl,
            ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl,
            ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl,
            HelperOpcoesFaturamento helperOpcoesFaturamento,
            ServiceTipoFreteImpl serviceTipoFreteImpl,
            Pedido pedido,
            HelperOpcoesFinanceiras helperOpcoesFinanceiras,
            ServiceMeioPagamentoImpl serviceMeioPagamentoImpl,
            SCompCriacaoTitulo scompCriacaoTitulo,
            List<ItemPedido> itensAFaturar) {
        this.expedicao = expedicao;
        this.opcoesFaturamento = opcoesFaturamento;
        this.opcoesFinanceiras = opcoesFinanceiras;
        this.serviceUnidadeFatClienteImpl = serviceUnidadeFatClienteImpl;
        this.serviceNaturezaOperacaoImpl = serviceNaturezaOperacaoImpl;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
        this.helperOpcoesFaturamento = helperOpcoesFaturamento;
        this.serviceTipoFreteImpl = serviceTipoFreteImpl;
        this.pedido = pedido;
        this.helperOpcoesFinanceiras = helperOpcoesFinanceiras;
        this.serviceMeioPagamentoImpl = serviceMeioPagamentoImpl;
        this.scompCriacaoTitulo = scompCriacaoTitulo;
        this.itensAFaturar = itensAFaturar;
    }

    /**
     * Declares ExceptionObjNotFound to match the interface, but the body simply returns the
     * order's unit.
     */
    @Override
    public UnidadeFatCliente getUnidadeFatCliente() throws ExceptionObjNotFound {
        return pedido.getUnidadeFatCliente();
    }

    @Override
    public Empresa getEmpresa() {
        return pedido.getEmpresa();
    }

    @Override
    public CondicoesPagamento getCondicoesPagamento() {
        return pedido.getCondicoesPagamento();
    }

    /**
     * Returns the order's getCondPagMut string as the installment text, independent of what
     * getCondicoesPagamento returns.
     */
    @Override
    public String getParcelasCondPagamento() {
        return pedido.getCondPagMut();
    }

    @Override
    public Date getDataEmissao() {
        return pedido.getDataEmissao();
    }

    /**
     * Builds a fresh timestamp on every call instead of reading the order. The emission time
     * therefore reflects when the invoice is assembled, and two calls can differ.
     */
    @Override
    public Date getHoraEmissao() {
        return new Date();
    }

    /**
     * The entry/exit date is the order's getDataPrevisaoFat, not its emission date.
     */
    @Override
    public Date getDataEntradaSaida() {
        return pedido.getDataPrevisaoFat();
    }

    /**
     * The order's value is turned into a string with String.valueOf before the lookup. For
     * example, a stored 1 is looked up as "1" in ConstNFeIndicadorPresenca.valueOfCodigo.
     */
    @Override
    public ConstNFeIndicadorPresenca getIndicadorPresencaConsumidor() {
        return ConstNFeIndicadorPresenca.valueOfCodigo(String.valueOf(pedido.getIndicadorPresencaConsumidor()));
    }

    /**
     * The order's value goes to valueOfCodigo unconverted.
     */
    @Override
    public EnumConstNFeIndIntermediador getTipoIntermediadorComercial() {
        return EnumConstNFeIndIntermediador.valueOfCodigo(pedido.getTipoIntermediadorComercial());
    }

    @Override
    public NaturezaOperacao getNaturezaOperacao() throws ExceptionObjNotFound {
        return pedido.getNaturezaOperacao();
    }

    @Override
    public Representante getRepresentante() {
        return pedido.getRepresentante();
    }

    /**
     * Like getHoraEmissao, this creates its own new Date per call. The two times are taken
     * separately and can differ by the time between the calls.
     */
    @Override
    public Date getHoraEntradaSaida() {
        return new Date();
    }

    /**
     * Creates a new transport wrapper on each call, sharing the order, billing options,
     * freight-type service and billing helper.
     */
    @Override
    public NotaPropriaTranspInterface getDadosTransporteBuilder() {
        return new PedidoTranspImpl(pedido, opcoesFaturamento, serviceTipoFreteImpl, helperOpcoesFaturamento);
    }

    /**
     * The payment wrapper gets itensAFaturar along with both option sets, their helpers and the
     * title service, so it sees the same items that getItensBuilder wraps.
     */
    @Override
    public NotaPropriaInfPagInterface getDadosPagamentoBuilder() {
        return new PedidoInfPagImpl(
                pedido,
                opcoesFinanceiras,
                opcoesFaturamento,
                helperOpcoesFinanceiras,
                helperOpcoesFaturamento,
                serviceMeioPagamentoImpl,
                scompCriacaoTitulo,
                itensAFaturar
        );
    }

    /**
     * Wraps each entry of itensAFaturar in a PedidoItemImpl together with the order and
     * stock-balance service, keeping list order. An empty list gives an empty result, and a null
     * list throws NullPointerException in the loop. getVolumesBuilder calls this again, so volumes
     * receive their own fresh wrappers.
     */
    @Override
    public List<PedidoItemImpl> getItensBuilder() {
        List<PedidoItemImpl> itens = new LinkedList<>();
        for (ItemPedido itemConsumoAtivo : itensAFaturar) {
            PedidoItemImpl fechaItens = new PedidoItemImpl(
                    itemConsumoAtivo,
                    pedido,
                    serviceSaldoEstoqueImpl
            );
            itens.add(fechaItens);
        }
        return itens;
    }

    /**
     * The consumer-final indicator is taken from the order's getTipoConsumidor.
     */
    @Override
    public Short getIndicadorConsumidorFinal() {
        return pedido.getTipoConsumidor();
    }

    @Override
    public String getNrContrato() {
        return pedido.getNrContrato();
    }

    @Override
    public String getNotaEmpenho() {
        return pedido.getNotaEmpenho();
    }

    @Override
    public Pessoa getPessoaAutorizada() {
        return pedido.getPessoaAutorizada();
    }

    @Override
    public String getLocalEmbarque() {
        return pedido.getLocalEmbarque();
    }

    @Override
    public UnidadeFederativa getUfEmbarque() {
        return pedido.getUfEmbarque();
    }

    @Override
    public String getNrPedidoCliente() {
        return pedido.getNrPedidoCliente();
    }

    /**
     * Creates a new address wrapper over the same order; its getters read the order each time they
     * are called.
     */
    @Override
    public NotaPropriaEndEntregaInterface getEnderecoEntregaBuilder() {
        return new PedidoEndEntregaImpl(pedido);
    }

    /**
     * Creates one PedidoDocRefImpl per entry of getNotasPropriasReferenciadas, in iteration order
     * and with no filtering, so duplicate entries stay duplicated. A null collection throws
     * NullPointerException.
     */
    @Override
    public List<? extends NotaPropriaDocRefInterface> getDocReferenciadosNFeBuilder() {
        List<PedidoDocRefImpl> itens = new LinkedList<>();
        for (DocumentosRefNFPropriaPed doc : pedido.getNotasPropriasReferenciadas()) {
            PedidoDocRefImpl fechaItens = new PedidoDocRefImpl(
                    doc
            );
            itens.add(fechaItens);
        }
        return itens;
    }

    /**
     * Follows the same pattern as the referenced documents: each getReceitasAgronomicas entry
     * becomes a PedidoRecAgroImpl, and an empty collection yields an empty list.
     */
    @Override
    public List<? extends NotaPropriaReceitaAgroInterface> getReceitasAgricolasBuilder() {
        List<PedidoRecAgroImpl> itens = new LinkedList<>();
        for (ReceitaAgronomica doc : pedido.getReceitasAgronomicas()) {
            PedidoRecAgroImpl fechaItens = new PedidoRecAgroImpl(
                    doc
            );
            itens.add(fechaItens);
        }
        return itens;
    }

    /**
     * Returns null, not an empty wrapper, when getRatearPesoVolumesExp is affirmative and
     * getTipoFaturamento equals 0, so callers must cope with no volume source. Any other
     * combination, for example tipo 1, or tipo 0 with the flag not affirmative, builds a
     * PedidoVolumeDefaultImpl from the options, the expedition and newly built item wrappers.
     */
    @Override
    public NotaPropriaVolumeInterface getVolumesBuilder() {
        if (ToolMethods.isAffirmative(opcoesFaturamento.getRatearPesoVolumesExp()) && ToolMethods.isEquals(opcoesFaturamento.getTipoFaturamento(), (short) 0)) {
            return null;
        }
        return new PedidoVolumeDefaultImpl(opcoesFaturamento, expedicao, getItensBuilder());
    }

    @Override
    public Moeda getMoeda() {
        return pedido.getMoeda();
    }

    @Override
    public Double getPercDescFinanceiro() {
        return pedido.getPercDescFinanceiro();
    }

    @Override
    public CotacaoMoeda getCotacaoMoeda() {
        return pedido.getCotacaoMoeda();
    }

    /**
     * The four getDestacar values are passed on as the order's Number objects, with no conversion
     * or default applied.
     */
    @Override
    public Number getDestacarDespAcessoria() {
        return pedido.getDestacarDespAcessoria();
    }

    @Override
    public Number getDestacarSeguro() {
        return pedido.getDestacarSeguro();
    }

    @Override
    public Number getDestacarFrete() {
        return pedido.getDestacarFrete();
    }

    @Override
    public Number getDestacarDesconto() {
        return pedido.getDestacarDesconto();
    }

    /**
     * Each getObservacaoIntFisco entry is wrapped in a PedidoObsFiscoImpl. The result is typed as
     * NotaPropriaObservacoesInterface, so consumers treat it the same as the other observation
     * list.
     */
    @Override
    public List<? extends NotaPropriaObservacoesInterface> getObservacoesIntFiscoBuilder() {
        List<PedidoObsFiscoImpl> itens = new LinkedList<>();
        for (ObsIntFiscoPedido doc : pedido.getObservacaoIntFisco()) {
            PedidoObsFiscoImpl fechaItens = new PedidoObsFiscoImpl(
                    doc
            );
            itens.add(fechaItens);
        }
        return itens;
    }

    /**
     * Each getObservacoes entry is wrapped in a PedidoObsContribuintetImpl, in iteration order. A
     * null collection throws NullPointerException, as in the other list builders.
     */
    @Override
    public List<? extends NotaPropriaObservacoesInterface> getObservacoesIntContribuinteBuilder() {
        List<PedidoObsContribuintetImpl> itens = new LinkedList<>();
        for (ObservacaoPedidoFaturamento doc : pedido.getObservacoes()) {
            PedidoObsContribuintetImpl fechaItens = new PedidoObsContribuintetImpl(
                    doc
            );
            itens.add(fechaItens);
        }
        return itens;
    }


}
