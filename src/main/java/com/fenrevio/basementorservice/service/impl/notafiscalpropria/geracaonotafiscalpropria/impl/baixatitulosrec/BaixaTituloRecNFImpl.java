/*
 * Supplies the NotaPropriaInterface data for an invoice generated from a title settlement
 * (BaixaTitulo). The settlement's interest and fine amounts are spread over the items of the
 * invoice reached through the title's payment info, one BaixaTituloRecItemImpl per item that
 * receives a share. The operation nature comes from a billing option. Transport data is delegated
 * to BaixaTituloRecTranspImpl, built from the same options and services. The company comes from
 * the title and the billing unit from that invoice. Most remaining getters return null, an empty
 * string or fixed flags, and each date getter returns the current time at the moment it is called.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.baixatitulosrec;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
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
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BaixaTituloRecNFImpl implements NotaPropriaInterface {

    private final BaixaTitulo baixaTitulo;
    private final OpcoesFaturamento opcoesFaturamento;
    private final ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl;
    private final HelperOpcoesFaturamento helperOpcoesFaturamento;
    private final ServiceTipoFreteImpl serviceTipoFreteImpl;

    /**
     * Sum of interest, embedded interest, fine and embedded fine from the settlement, computed
     * once in the constructor; it is the amount getItensBuilder distributes over the items.
     */
    private final Double totalEncargos;
    private final UnidadeFatCliente unidadeFatCliente;

    public BaixaTituloRecNFImpl(BaixaTitulo baixasTitulo, OpcoesFaturamento opcoesFaturamento, ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl, HelperOpcoesFaturamento helperOpcoesFaturamento, ServiceTipoFreteImpl serviceTipoFreteImpl) {
        this.baixaTitulo = baixasTitulo;
        this.opcoesFaturamento = opcoesFaturamento;
        this.serviceNaturezaOperacaoImpl = serviceNaturezaOperacaoImpl;
        this.helperOpcoesFaturamento = helperOpcoesFaturamento;
        this.serviceTipoFreteImpl = serviceTipoFreteImpl;
        this.totalEncargos = baixaTitulo.getVrJuros() + baixaTitulo.getVrJurosEmbutido() +
                baixaTitulo.getVrMulta() +
                baixaTitulo.getVrMultaEmbutido();
        // Resolved once here from the invoice linked to the title's payment info, so
        // getUnidadeFatCliente does not re-read the settlement; the same invoice is the item
        // source in getItensBuilder.
        this.unidadeFatCliente = baixasTitulo.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getUnidadeFatCliente();
    }

    @Override
    public UnidadeFatCliente getUnidadeFatCliente() throws ExceptionObjNotFound {
        return unidadeFatCliente;
    }

    @Override
    public Empresa getEmpresa() {
        return baixaTitulo.getTitulo().getEmpresa();
    }

    @Override
    public CondicoesPagamento getCondicoesPagamento() {
        return null;
    }

    @Override
    public String getParcelasCondPagamento() {
        return "";
    }

    @Override
    public Date getDataEmissao() {
        // A fresh Date is created on each call, so the emission date, emission hour and entry/exit
        // values are read at separate moments and may differ slightly.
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
        // The option value is used as the identifier of the operation nature; the options are
        // rebuilt through the helper on every call, and getOrThrow is where ExceptionObjNotFound
        // can arise.
        Long identificador = CompOpcoes.getOption(helperOpcoesFaturamento.build(opcoesFaturamento).getItens(), EnumConstOpFaturamentoOp.NFE_IBS_CBS_NAT_OPERACAO_VLR_ACESS_REC, Long.class);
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
        // A new transport builder is created on each call, sharing this instance's options and
        // services.
        return new BaixaTituloRecTranspImpl(opcoesFaturamento, serviceTipoFreteImpl, helperOpcoesFaturamento);
    }

    @Override
    public NotaPropriaInfPagInterface getDadosPagamentoBuilder() {
        return null;
    }

    /**
     * Returns the charge items sorted ascending by their allotted value, with any rounding
     * remainder added to the last (largest) one so the allotted values add back up to
     * totalEncargos.
     */
    @Override
    public List<BaixaTituloRecItemImpl> getItensBuilder() {
        List<BaixaTituloRecItemImpl> itens = new LinkedList<>();
        NotaFiscalPropria nfOrigem = baixaTitulo.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria();

        // Base for the proportion: each item's net value is product plus service minus discount.
        double vlrItemTotal = 0;
        for (ItemNotaFiscalPropria item : nfOrigem.getItensNotaPropria()) {
            vlrItemTotal += item.getVrProduto() + item.getVrServico() - item.getValorDesconto();
        }

        double totDistribuido = 0;
        ItemNotaFiscalPropria maiorItem = null;
        double maiorVlrItem = 0;
        for (ItemNotaFiscalPropria item : nfOrigem.getItensNotaPropria()) {
            double vlrItem = item.getVrProduto() + item.getVrServico() - item.getValorDesconto();
            // Tracks the item with the highest net value; the strict comparison keeps the first
            // one on ties, and the null check makes the first item the starting candidate even
            // when its value is not positive.
            if (maiorItem == null || vlrItem > maiorVlrItem) {
                maiorItem = item;
                maiorVlrItem = vlrItem;
            }
            // Each share is rounded to two decimals on its own, which is why the sum of shares can
            // miss totalEncargos by a few cents.
            double percDist = ToolNumber.calcDifPercentual(vlrItem, vlrItemTotal);
            double vrJurosMultaItem = ToolFormatter.arrredondarNumero(totalEncargos * percDist, 2);

            // Items whose rounded share ToolMethods.isWithData rejects get no entry, but their
            // share still ends up in the remainder below because it was never added to
            // totDistribuido.
            if (ToolMethods.isWithData(vrJurosMultaItem)) {
                totDistribuido += vrJurosMultaItem;
                BaixaTituloRecItemImpl b = new BaixaTituloRecItemImpl(item, vrJurosMultaItem);
                itens.add(b);
            }
        }

        // Ascending order puts the largest share last, which is the entry that takes the
        // remainder.
        Collections.sort(itens, (a1, a2) -> a1.getValorItem().compareTo(a2.getValorItem()));

        // rounding remainder goes to the item with the highest value
        Double difToSet = totalEncargos - totDistribuido;
        // When no item got a share, the whole amount falls back to a single entry on the
        // highest-valued item, provided the rounded amount passes isWithData; an invoice without
        // items yields an empty list.
        if (itens.isEmpty()) {
            if (maiorItem != null && ToolMethods.isWithData(ToolFormatter.arrredondarNumero(difToSet, 2))) {
                itens.add(new BaixaTituloRecItemImpl(maiorItem, difToSet));
            }
            return itens;
        }
        // Example: charges of 10.00 split into three shares of 3.33 give totDistribuido 9.99 and
        // difToSet of about 0.01, so the last entry becomes about 3.34; the remainder is added
        // without rounding.
        itens.getLast().setValorItem(itens.getLast().getValorItem() + difToSet);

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
        // Each of the four Destacar getters returns the same value, 1, boxed as a Short.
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
        return 0.0;
    }

    @Override
    public List<? extends NotaPropriaObservacoesInterface> getObservacoesIntFiscoBuilder() {
        return null;
    }

    @Override
    public List<? extends NotaPropriaObservacoesInterface> getObservacoesIntContribuinteBuilder() {
        return null;
    }
}
