/*
 * Simulates the price of one product for a customer billing unit by building a new order around it
 * and running the order value calculation. consultaPrecoPorPedido first loads every referenced
 * entity, where a failed lookup raises ExceptionBase before any order exists. It then fetches the
 * company's billing, stock and accounting options, builds the order and one item with the
 * requested quantity, calculates and returns the first item. consultaPrecoPorPedidoDTO wraps that
 * call in a result DTO that starts with a readable summary of the parameters and turns
 * ExceptionBase into an ERRO status with the formatted message. The array overload repeats the
 * single-company call for each company id and collects the results in order. The class keeps no
 * state besides its injected services.
 */
package com.fenrevio.basementorservice.service.impl.consultapreco;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.messages.EnumConstStatusWebMessage;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperPedido;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.moeda.ServiceMoedaImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceItemPedidoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorvalidator.dto.impl.calctabelaprecos.DTOCalcValoresTabelaPrecosPedido;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.web.WebDTOMessage;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaPrecoImpl extends ServiceGenericImpl {

    private final ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente;
    private final ServiceRepresentanteImpl serviceRepresentante;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;
    private final ServiceMoedaImpl serviceMoeda;
    private final ServiceNaturezaOperacaoImpl serviceNaturezaOperacao;
    private final ServiceUsuarioImpl serviceUsuario;
    private final ServiceItemPedidoImpl serviceItemPedido;
    private final ServiceTipoFreteImpl serviceTipoFrete;
    private final ServiceEmpresaImpl serviceEmpresa;

    private final HelperPedido helperPedido;

    /**
     * Supplies the per-company option objects (billing, stock, accounting) that order construction
     * and value calculation need.
     */
    private final InterfaceStaticObjects sharedObjects;

    public ServiceConsultaPrecoImpl(ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente,
                                    ServiceRepresentanteImpl serviceRepresentante,
                                    ServiceProdutoImpl serviceProduto,
                                    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento,
                                    ServiceMoedaImpl serviceMoeda,
                                    ServiceNaturezaOperacaoImpl serviceNaturezaOperacao,
                                    ServiceUsuarioImpl serviceUsuario,
                                    ServiceItemPedidoImpl serviceItemPedido,
                                    ServiceTipoFreteImpl serviceTipoFrete,
                                    ServiceEmpresaImpl serviceEmpresa,
                                    HelperPedido helperPedido,
                                    InterfaceStaticObjects sharedObjects) {
        this.serviceUnidadeFatCliente = serviceUnidadeFatCliente;
        this.serviceRepresentante = serviceRepresentante;
        this.serviceProduto = serviceProduto;
        this.serviceCondicoesPagamento = serviceCondicoesPagamento;
        this.serviceMoeda = serviceMoeda;
        this.serviceNaturezaOperacao = serviceNaturezaOperacao;
        this.serviceUsuario = serviceUsuario;
        this.serviceItemPedido = serviceItemPedido;
        this.serviceTipoFrete = serviceTipoFrete;
        this.serviceEmpresa = serviceEmpresa;
        this.helperPedido = helperPedido;
        this.sharedObjects = sharedObjects;
    }

    /**
     * Runs the single-company variant once per id. Because that variant catches ExceptionBase, one
     * company's failure becomes an ERRO entry in the list instead of ending the loop. For example,
     * ids {1, 2} yield two DTOs in that order; an empty array yields an empty list.
     */
    public List<DTOCalcValoresTabelaPrecosPedido> consultaPrecoPorPedidoDTO(
            Long idUnidadeFatCli,
            Long idRepresentante,
            Long idProduto,
            Long idCondicoesPagamento,
            final String parcelasCond,
            Long idMoeda,
            Long idNaturezaOperacao,
            Long idTipoFrete,
            Long[] empresas,
            Double quantidade
    ) {
        List<DTOCalcValoresTabelaPrecosPedido> itens = new LinkedList<>();
        for (Long idEmpresa : empresas) {
            DTOCalcValoresTabelaPrecosPedido dto = consultaPrecoPorPedidoDTO(
                    idUnidadeFatCli,
                    idRepresentante,
                    idProduto,
                    idCondicoesPagamento,
                    parcelasCond,
                    idMoeda,
                    idNaturezaOperacao,
                    idTipoFrete,
                    idEmpresa,
                    quantidade
            );
            if (isNotNull(dto)) {
                itens.add(dto);
            }
        }

        return itens;
    }

    /**
     * Builds the INFO text that heads every result, with localized labels from MessagesBaseMentor.
     * Absent ids print as "null" via String.valueOf, empty parcelasCond prints "ND", and a
     * quantity without data prints "1.0", the same default that consultaPrecoPorPedido applies.
     */
    private String getParametros(Long idUnidadeFatCli,
                                 Long idRepresentante,
                                 Long idProduto,
                                 Long idCondicoesPagamento,
                                 final String parcelasCond,
                                 Long idMoeda,
                                 Long idNaturezaOperacao,
                                 Long idTipoFrete,
                                 Long idEmpresa,
                                 Double quantidade
    ) {
        StringBuilder sb = new StringBuilder();
        sb.append(MessagesBaseMentor.getMsg("parametros")).append(": ");
        sb.append(MessagesBaseMentor.getMsg("idUnidadeFaturamento")).append(": ").append(String.valueOf(idUnidadeFatCli)).append(" - ");
        sb.append(MessagesBaseMentor.getMsg("idEmpresa")).append(": ").append(String.valueOf(idEmpresa)).append(" - ");
        sb.append(MessagesBaseMentor.getMsg("idRepresentante")).append(": ").append(String.valueOf(idRepresentante)).append(" - ");
        sb.append(MessagesBaseMentor.getMsg("idProduto")).append(": ").append(String.valueOf(idProduto)).append(" - ");
        sb.append(MessagesBaseMentor.getMsg("idCondicoesPagamento")).append(": ").append(String.valueOf(idCondicoesPagamento)).append(" - ");
        sb.append(MessagesBaseMentor.getMsg("idNaturezaOperacao")).append(": ").append(String.valueOf(idNaturezaOperacao)).append(" - ");
        sb.append(MessagesBaseMentor.getMsg("idTipoFrete")).append(": ").append(String.valueOf(idTipoFrete)).append(" - ");
        sb.append(MessagesBaseMentor.getMsg("idMoeda")).append(": ").append(String.valueOf(idMoeda)).append(" - ");
        sb.append(MessagesBaseMentor.getMsg("parcelas")).append(": ").append(isStrWithData(parcelasCond) ? parcelasCond : "ND").append(" - ");
        sb.append(MessagesBaseMentor.getMsg("quantidade")).append(": ").append(isWithData(quantidade) ? String.valueOf(quantidade) : "1.0");

        return sb.toString();
    }

    public DTOCalcValoresTabelaPrecosPedido consultaPrecoPorPedidoDTO(
            Long idUnidadeFatCli,
            Long idRepresentante,
            Long idProduto,
            Long idCondicoesPagamento,
            final String parcelasCond,
            Long idMoeda,
            Long idNaturezaOperacao,
            Long idTipoFrete,
            Long idEmpresa,
            Double quantidade
    ) {
        DTOCalcValoresTabelaPrecosPedido dto = new DTOCalcValoresTabelaPrecosPedido();
        // Added before the calculation runs, so the parameter summary always comes first and any
        // error message follows it.
        dto.getObservacoes().add(new WebDTOMessage("", getParametros(idUnidadeFatCli, idRepresentante, idProduto, idCondicoesPagamento,
                parcelasCond, idMoeda, idNaturezaOperacao, idTipoFrete, idEmpresa, quantidade), EnumConstStatusWebMessage.INFO));
        try {
            ItemPedido item = consultaPrecoPorPedido(
                    idUnidadeFatCli,
                    idRepresentante,
                    idProduto,
                    idCondicoesPagamento,
                    parcelasCond,
                    idMoeda,
                    idNaturezaOperacao,
                    idTipoFrete,
                    idEmpresa,
                    quantidade
            );
            // If the calculation yields no item, status and dados are left as the new DTO holds
            // them.
            if (isNotNull(item)) {
                dto.setStatus(EnumConstantsMentorStatus.SUCESSO.getValue());
                dto.setDados(buildToDTOGeneric(item, DTOPedido.DTOItemPedido.class));
                if (isNotNull(item.getPedido())) {
                    // The company text is the String.valueOf of the Empresa object itself, and its
                    // id is stored alongside it.
                    dto.setEmpresa(String.valueOf(item.getPedido().getEmpresa()));
                    dto.setEmpresaIdentificador(item.getPedido().getEmpresa().getIdentificador());
                }
            }
        } catch (ExceptionBase ex) {
            dto.setStatus(EnumConstantsMentorStatus.ERRO.getValue());
            dto.getObservacoes().add(new WebDTOMessage("", ex.getFormattedMessage(), EnumConstStatusWebMessage.ERRO));
        }
        return dto;
    }

    public ItemPedido consultaPrecoPorPedido(
            Long idUnidadeFatCli,
            Long idRepresentante,
            Long idProduto,
            Long idCondicoesPagamento,
            final String parcelasCond,
            Long idMoeda,
            Long idNaturezaOperacao,
            Long idTipoFrete,
            Long idEmpresa,
            Double quantidade
    ) throws ExceptionBase {
        // A quantity that isWithData rejects is replaced by 1.0, matching what getParametros
        // reports.
        if (!isWithData(quantidade)) {
            quantidade = 1.0;
        }

        // The representative is loaded first because the user is looked up from the
        // representative's pessoa. When no user exists, E.GEN.000073 is raised before any other
        // entity is loaded.
        Representante representante = serviceRepresentante.getOrThrow(idRepresentante);
        Usuario usuario = serviceUsuario.get(representante.getPessoa());
        if (isNull(usuario)) throw new ExceptionInvalidData("E.GEN.000073");
        Empresa empresa = serviceEmpresa.getOrThrow(idEmpresa);
        UnidadeFatCliente unidadeFatCliente = serviceUnidadeFatCliente.getOrThrow(idUnidadeFatCli);
        Produto produto = serviceProduto.getOrThrow(idProduto);
        CondicoesPagamento condicoesPagamento = serviceCondicoesPagamento.getOrThrow(idCondicoesPagamento);
        NaturezaOperacao naturezaOperacao = serviceNaturezaOperacao.getOrThrow(idNaturezaOperacao);

        // All lookups happen before the order is built, so any missing id stops the method without
        // touching option objects or order helpers.
        Moeda moeda = serviceMoeda.getOrThrow(idMoeda);
        TipoFrete tipoFrete = serviceTipoFrete.getOrThrow(idTipoFrete);

        // The options come from the chosen company, so the same product can price differently per
        // company in the array overload.
        OpcoesFaturamento opcoesFaturamento = sharedObjects.getOpcoesFaturamento(empresa);
        OpcoesEstoque opcoesEstoque = sharedObjects.getOpcoesEstoque(empresa);
        OpcoesContabeis opcoesContabeis = sharedObjects.getOpcoesContabeisGrEmp(empresa);

        // The new order takes its initial situation from the billing options. The currency is set
        // right after, before the item is attached and values are calculated.
        Pedido pedido = helperPedido.getNovoPedido(unidadeFatCliente, naturezaOperacao, opcoesFaturamento.getSituacaoPedidos(), representante, empresa, usuario, opcoesFaturamento);
        pedido.setMoeda(moeda);
        ItemPedido item = serviceItemPedido.newItemPedido(produto, opcoesFaturamento, empresa, representante, naturezaOperacao, unidadeFatCliente, condicoesPagamento, tipoFrete, parcelasCond, usuario, opcoesEstoque);
        // The quantity has to be on the item before calcularValoresPedido runs, since the
        // calculation uses the item as added to the order.
        setQuantidadeItem(item, quantidade);
        pedido.getItemPedido().add(item);
        // Calculates values for the whole order; its only item is the one built above.
        helperPedido.build(pedido).calcularValoresPedido(opcoesFaturamento, opcoesContabeis);
        // Returns the first item after calculation, or null when the order's item list no longer
        // has data.
        if (isWithData(pedido.getItemPedido())) {
            return pedido.getItemPedido().getFirst();
        }
        return null;
    }

    /**
     * Sets the total and, when the item has grade entries, divides it evenly among them without
     * rounding. For example, 10.0 over 4 entries gives 2.5 each, and 10.0 over 3 gives 3.333…
     * each. Without grade entries, only the total is set.
     */
    private void setQuantidadeItem(ItemPedido item, Double quantidade) {
        item.setQuantidadeTotal(quantidade);
        if (isWithData(item.getGradeItemPedido())) {
            Double aux = quantidade / item.getGradeItemPedido().size();
            item.getGradeItemPedido().forEach(gr -> gr.setQuantidade(aux));
        }
    }
}
