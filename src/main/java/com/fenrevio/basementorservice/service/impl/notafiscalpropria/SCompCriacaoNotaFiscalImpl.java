/*
 * Builds own-issued invoices (NotaFiscalPropria) from four kinds of source: an asset consumption,
 * a fiscal ticket, a receivable settlement and a sales order. Each overload reads the company's
 * options from shared data and wraps the source in its own source-specific implementation. It then
 * hands that wrapper to the shared builder, which produces the invoice. Most overloads link the
 * new invoice back to its source. The order overload is the only one that validates first, and it
 * returns the validation result, which carries either the problems found or the invoice.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedido;
import com.fenrevio.basementor.model.impl.ValidacaoPedidoItem;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.SCompNotaFiscalPropriaBuilder;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.baixatitulosrec.BaixaTituloRecNFImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.consumoativo.ConsumoAtivoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido.PedidoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.ticketfiscal.TicketFiscalImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SCompCriacaoNotaFiscalImpl extends ServiceGenericImpl {

    private final SCompNotaFiscalPropriaBuilder builder;
    private final InterfaceStaticObjects sharedData;
    private final ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;
    private final ServiceNaturezaOperacaoImpl serviceNaturezaOperacaoImpl;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;
    private final HelperOpcoesFaturamento helperOpcoesFaturamento;
    private final ServiceTipoFreteImpl serviceTipoFreteImpl;
    private final HelperOpcoesFinanceiras helperOpcoesFinanceiras;
    private final ServiceMeioPagamentoImpl serviceMeioPagamentoImpl;
    private final SCompCriacaoTitulo scompCriacaoTitulo;
    private final CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido;

    /**
     * Uses the billing options of the consumption's company and links invoice and consumption both
     * ways, so either object can reach the other afterwards.
     */
    public NotaFiscalPropria criarNotaFiscal(ConsumoAtivo consumo) throws ExceptionBase {
        OpcoesFaturamento opcoesFaturamento = sharedData.getOpcoesFaturamento(consumo.getEmpresa());
        NotaFiscalPropria nf = builder.build(new ConsumoAtivoImpl(consumo, opcoesFaturamento, serviceUnidadeFatClienteImpl,
                serviceNaturezaOperacaoImpl, serviceSaldoEstoqueImpl, helperOpcoesFaturamento, serviceTipoFreteImpl));
        consumo.setNotaFiscalPropriaConsumo(nf);
        nf.setConsumoAtivo(consumo);
        return nf;
    }

    /**
     * Uses the fiscal ticket options rather than the billing options, and only the ticket is
     * pointed at the invoice; the invoice gets no reference back to the ticket here.
     */
    public NotaFiscalPropria criarNotaFiscal(TicketFiscal ticketFiscal) throws ExceptionBase {
        OpcoesTicketFiscal opcoesTiketFiscal = sharedData.getOpcoesTicketFiscal(ticketFiscal.getEmpresa());
        NotaFiscalPropria nf = builder.build(new TicketFiscalImpl(ticketFiscal, opcoesTiketFiscal));
        ticketFiscal.setNotaFiscalPropria(nf);
        return nf;
    }

    /**
     * The company comes from the settled title, and the invoice is returned without being attached
     * to the settlement, so linking it is left to the caller.
     */
    public NotaFiscalPropria criarNotaFiscal(BaixaTitulo baixa) throws ExceptionBase {
        OpcoesFaturamento opcoesFaturamento = sharedData.getOpcoesFaturamento(baixa.getTitulo().getEmpresa());
        return builder.build(new BaixaTituloRecNFImpl(
                baixa, opcoesFaturamento, serviceNaturezaOperacaoImpl, helperOpcoesFaturamento, serviceTipoFreteImpl));
    }

    /**
     * The result is the validation object, not the invoice. The invoice is placed in it with
     * setOther only when three checks pass in order: the expedition has no invoice yet, at least
     * one item qualifies, and the order is not an unreleased one that has other errors.
     */
    public ValidacaoPedidoItem criarNotaFiscal(Pedido pedido) throws ExceptionBase {
        OpcoesFaturamento opcoesFaturamento = sharedData.getOpcoesFaturamento(pedido.getEmpresa());
        OpcoesFinanceiras opcoesFinanceiras = sharedData.getOpcoesFinanceiras(pedido.getEmpresa());
        Expedicao expedicao;
        // Only the first expedition is used; when the order has none, a new unsaved Expedicao tied
        // to the order is used, so the already-invoiced check passes and the new invoice is
        // attached to it.
        if (!pedido.getExpedicao().isEmpty()) {
            expedicao = pedido.getExpedicao().getFirst();
        } else {
            expedicao = new Expedicao();
            expedicao.setPedido(pedido);
        }

        ValidacaoPedidoItem val = compValidacaoLiberacaoPedido.validarPedido(opcoesFaturamento, opcoesFinanceiras, pedido, null,
                EnumValidacaoPedido.FATURAMENTO, opcoesFaturamento.getConfValidacaoPedidos());
        // Validation may hand back a different Pedido instance; the item filter, the release check
        // and the builder all use the one it returns.
        pedido = val.getPedido();

        // An expedition that already holds an invoice stops the call with message E.ERP.1180.003
        // and nothing is built.
        if (expedicao.getNotaFiscalPropria() != null) {
            val.setProblemasEncontrados(MessagesBaseMentor.getTextDetailsMsg("E.ERP.1180.003", pedido));
            return val;
        }

        Short opcaoFatServ = CompOpcoes.getOption(helperOpcoesFaturamento.build(opcoesFaturamento).getItens(), EnumConstOpFaturamentoOp.TIPO_FATURAMENTO_SERVICOS_PEDIDO, Short.class);
        List<ItemPedido> itens = new LinkedList<>();
        // with the service invoicing option on, only items whose product type is 0 go into the invoice
        for (ItemPedido item : pedido.getItemPedido()) {
            // Example: with the option affirmative and items of product types 0, 1 and 0, two
            // items are kept; with the option off, all three are kept.
            if (ToolMethods.isAffirmative(opcaoFatServ)) {
                if (!ToolMethods.isEqualsNumber(item.getProduto().getTipoProduto(), (short) 0)) {
                    continue;
                }
            }
            itens.add(item);
        }
        // Reached both when the order has no items and when the filter rejects every item.
        if (itens.isEmpty()) {
            val.setProblemasEncontrados(MessagesBaseMentor.getTextDetailsMsg("E.ERP.1180.008", pedido));
            return val;
        }

        // Stops only when the order is not released (liberado other than 1) and validation holds
        // errors other than code 0. A released order goes on to build even when validation
        // reported problems.
        if (pedido.getLiberacaoPedidoPed().getLiberado().shortValue() != 1 && val.contemOutrosErrosDif((short) 0)) {
            return val;
        }

        // PedidoImpl receives the filtered item list, so excluded items never reach the invoice.
        NotaFiscalPropria nf = builder.build(
                new PedidoImpl(expedicao, opcoesFaturamento, opcoesFinanceiras, serviceUnidadeFatClienteImpl, serviceNaturezaOperacaoImpl, serviceSaldoEstoqueImpl,
                        helperOpcoesFaturamento, serviceTipoFreteImpl, pedido, helperOpcoesFinanceiras, serviceMeioPagamentoImpl, scompCriacaoTitulo, itens)
        );
        // Attaching the invoice to the expedition makes a repeat call on the same expedition stop
        // at the already-invoiced check.
        expedicao.setNotaFiscalPropria(nf);
        val.setOther(nf);

        return val;
    }
}
