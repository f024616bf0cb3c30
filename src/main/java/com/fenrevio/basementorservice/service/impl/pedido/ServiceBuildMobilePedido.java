/*
 * Receives orders captured on mobile devices as JSON, persists each as a Pedido and reports one
 * PackObjectsSinc result per order; it also builds item DTOs for online order entry. savePedidos
 * parses the JSON and sincPedido handles each order in turn: it skips orders already synced, then
 * buildPedido fills a new Pedido from the DTO, company option sets, looked-up entities, items,
 * grades, payment entries, situation, calculated values and stock reservation. The order is then
 * checked for duplicate products and run through release validation, and only a released order
 * gets provisional titles and is saved. Saved orders are collected and emailed together once the
 * loop ends. Company option sets come from getSharedData, keyed by the order's company.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoReservaEstPedido;
import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedido;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.impl.ValidacaoPedidoItem;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedidoPedItem;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.TabelaDescFinancProduto;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.components.calculovalores.venda.CompCalcValoresVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedido;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperPedido;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.avaliadorexpformulas.ServiceAvaliadorExpFormulasImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.liberacaopedido.ServiceLiberacaoPedidoImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.situacaopedidos.ServiceSituacaoPedidosImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorservice.service.impl.usuarioempresa.ServiceUsuarioEmpresaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTabelaDescFinanceiro;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.touchvomodel.vo.pedido.mobile.DTOMobilePedido;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.io.File;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceBuildMobilePedido extends ServiceGenericImpl {

    /**
     * Used only when emailing, to find the user's group for the report parameters.
     */
    @Autowired
    ServiceUsuarioEmpresaImpl serviceUsuarioEmpImpl;

    @Autowired
    private ServicePedidoImpl servicePedido;
    @Autowired
    private ServiceProdutoImpl serviceProduto;
    @Autowired
    private ServiceEmpresaImpl serviceEmpresa;
    @Autowired
    private ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;
    @Autowired
    private ServiceTipoFreteImpl serviceTipoFrete;
    @Autowired
    private ServiceUsuarioImpl serviceUsuario;
    @Autowired
    private ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente;
    @Autowired
    private ServiceMeioPagamentoImpl serviceMeioPagamento;
    @Autowired
    private ServiceNaturezaOperacaoImpl serviceNaturezaOperacao;
    @Autowired
    private ServiceAvaliadorExpFormulasImpl serviceAvaliadorExpFormulas;
    @Autowired
    private ServiceGradeCorImpl serviceGradeCor;
    @Autowired
    private ServiceRepresentanteImpl serviceRepresentante;
    @Autowired
    private ServiceLiberacaoPedidoImpl serviceLiberacaoPedido;
    @Autowired
    private ServiceTabelaDescFinanceiro serviceTabelaDescFinanceiro;

    @Autowired
    private HelperPedido helperPedido;

    @Autowired
    private ServiceSituacaoPedidosImpl serviceSitPedidos;
    @Autowired
    private CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido;
    @Autowired
    private CompCalcValoresVenda compCalcValoresVenda;
    @Autowired
    private CompGeracaoTitulos compGeracaoTitulos;
    /**
     * Renders the PDF attached to the order email.
     */
    @Autowired
    private ServiceBuildBusinessIntelligenceImpl serviceBI;
    @Autowired
    private ServiceTransportadorImpl serviceTransportador;

    /**
     * Runs in a new transaction, suspending any caller's transaction. Errors inside one order are
     * caught in sincPedido, so the remaining orders in the same payload are still processed.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionIO, ExceptionEmail {
        List<DTOMobilePedido> liberacoes = ToolJson.readJsonList(data, DTOMobilePedido.class);
        return sincronizaPedidos(liberacoes);
    }

    /**
     * Results are returned in input order. Orders that were actually saved are also gathered in a
     * second list, which feeds sendEmail after the loop.
     */
    private List<PackObjectsSinc> sincronizaPedidos(List<DTOMobilePedido> pedidos) throws ExceptionEmail {
        List<PackObjectsSinc> pedSinc = new LinkedList<>();
        List<Pedido> saved = new LinkedList<>();
        for (DTOMobilePedido pedLocal : pedidos) {
            sincPedido(pedLocal, saved, pedSinc);
        }
        sendEmail(saved);
        return pedSinc;
    }

    /**
     * Used only by buildOnlineItensPedido.
     */
    @Autowired
    private ServiceItemPedidoImpl serviceItemPedido;

    /**
     * Status 1 means saved now or earlier; 99 means failed, with the reason in the observation. An
     * order that is not released and reports no validation error keeps only its mobile id.
     */
    private void sincPedido(DTOMobilePedido pedLocal, List<Pedido> saved, List<PackObjectsSinc> pedSinc) {
        // The result is added before any work starts, so every received order has exactly one
        // entry even when it fails.
        PackObjectsSinc pa = new PackObjectsSinc();
        pedSinc.add(pa);
        try {
            // The mobile id is set first so that failure entries can still be matched back to the
            // device's order.
            pa.setIdObjectMobile(pedLocal.getIdentificador());
            // An earlier sync is detected by the mobile id together with the user id. When found,
            // the stored identifier is returned and nothing is rebuilt or saved again.
            Pedido ped = getPedido(pedLocal);
            if (ped != null) {
                pa.setIdObjectMentor(ped.getIdentificador());
                pa.setObservacao("Pedido sincronizado anteriormente.");
                pa.setStatus((short) 1);
                return;
            }
            // Here ped is always null, so buildPedido creates a new Pedido.
            ped = buildPedido(pedLocal, ped);
            // Throws on a repeated product, which lands in the generic catch below and marks the
            // order 99.
            validarItensDuplicados(ped, pedLocal);
            // Validation may already write an observation and status 99 into pa. Those stay in
            // place when the order is not saved.
            boolean libPedido = liberarPedidos(ped, pa);
            if (libPedido) {
                reservarEstoqueGerarNecessidade(ped, getOpcoesFaturamento(ped.getEmpresa()));
            }
            if (libPedido) {
                // Titles are generated from the values calculated in buildPedido, before the save.
                // The instance returned by saveOrUpdateOnly supplies the identifier reported back
                // to the device.
                gerarTitulosProv(ped);
                ped = servicePedido.beforeSaveWithoutRecalculation(ped);
                ped = servicePedido.saveOrUpdateOnly(ped);
                pa.setIdObjectMentor(ped.getIdentificador());
                pa.setObservacao("Pedido sincronizado.");
                pa.setStatus((short) 1);
                saved.add(ped);
            }
        } catch (ExceptionObjectNotFound ex) {
            logError(ex);
            pa.setObservacao(ex.getFormattedMessage());
            pa.setStatus((short) 99);
        } catch (ExceptionBase ex) {
            logError(ex);
            pa.setObservacao(ex.getFormattedMessage());
            pa.setStatus((short) 99);
        } catch (Exception ex) {
            logError(ex);
            pa.setObservacao(ex.getMessage());
            pa.setStatus((short) 99);
        }
    }

    /**
     * The received DTO is checked first, so duplicates sent by the device fail with the message
     * that names the customer order number.
     */
    private void validarItensDuplicados(Pedido ped, DTOMobilePedido pedLocal) {
        validarItensPedRecebidos(pedLocal);
        validarItensPedidoSalvo(ped);
    }

    /**
     * Counts occurrences per product identifier and throws on the second one. For products 5, 7, 5
     * the counts go 1, 1, 2, and the third item throws. Every item must have a product.
     */
    private void validarItensPedidoSalvo(Pedido ped) {
        List<ItemPedido> aux1 = ped.getItemPedido();
        Map<Long, Integer> map1 = new HashMap<>();

        for (ItemPedido item : aux1) {
            Integer found = map1.get(item.getProduto().getIdentificador());
            if (found == null) {
                found = 0;
            }
            found++;
            map1.put(item.getProduto().getIdentificador(), found);
            if (found > 1) {
                throw new ExceptionErroProgramacao("Pedido esta sendo salvo com produtos duplicados.");
            }
        }
    }

    /**
     * Same counting as validarItensPedidoSalvo, keyed on the product identifiers sent by the
     * device.
     */
    private void validarItensPedRecebidos(DTOMobilePedido pedLocal) {
        List<DTOMobilePedido.DTOItemPedido> aux = pedLocal.getItemPedido();
        Map<Long, Long> map = new HashMap<>();

        for (DTOMobilePedido.DTOItemPedido item : aux) {
            Long found = map.get(item.getProdutoIdentificador());
            if (found == null) {
                found = 0L;
            }
            found++;
            map.put(item.getProdutoIdentificador(), found);
            if (found > 1) {
                throw new ExceptionErroProgramacao("Pedido esta sendo salvo com produtos duplicados. Os mesmos chegaram duplicados do mobile. Pedido(Nr Pedido cliente informado): " + pedLocal.getNrPedidoCliente());
            }
        }

    }

    /**
     * Collects the client's addresses that are both active and flagged to receive NF-e data, each
     * followed by ";". Two qualifying addresses give "a;b;", and none gives an empty string, which
     * sendEmail treats as having no recipient.
     */
    private String getEmails(Pedido ped) {
        String texto = "";
        for (EmailPessoa em : ped.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails()) {
            if ((em.getAtivo() != null) && (em.getAtivo() == EnumConstantsMentorSimNao.SIM.value)) {
                if ((em.getEnviarDadosNfe() != null) && (em.getEnviarDadosNfe() == EnumConstantsMentorSimNao.SIM.value)) {
                    texto += em.getEmail();
                    texto += ";";
                }
            }
        }
        return texto;
    }

    private Pedido getPedido(DTOMobilePedido pedLocal) {
        return servicePedido.getPedidoMobile(pedLocal.getIdentificador(), pedLocal.getUsuarioIdentificador());
    }

    /**
     * The fill order matters. The company comes first because every option set is read from it.
     * The client and emission date must be set before the items, because item discount tables read
     * them. The items and payments must exist before the value calculation and stock reservation
     * at the end.
     */
    private Pedido buildPedido(DTOMobilePedido pedLocal, Pedido ped) throws ExceptionBase {
        if (ped == null) {
            ped = new Pedido();
        }
        ped.setEmpresa(serviceEmpresa.get(pedLocal.getEmpresaIdentificador()));
        OpcoesFaturamento op = getOpcoesFaturamento(ped.getEmpresa());
        OpcoesMobile opMobile = getOpcoesMobile(ped.getEmpresa());
        OpcoesFinanceiras opFinanc = getOpcoesFinanceiras(ped.getEmpresa());
        ped.setCondicoesPagamento(serviceCondicoesPagamento.get(pedLocal.getCondicoesPagamentoIdentificador()));
        // Free-text fields are truncated to their limits: 100 characters here, 15 for the customer
        // order number and 2000 for the observation.
        ped.setCondPagMut(checkAndCutText(pedLocal.getCondPagMut(), 100));
        ped.setCentroEstoqueReserva(op.getCentroEstoqueReserva());
        ped.setDataCadastro(new Date());
        ped.setDataEmissao(pedLocal.getDataEmissao());
        ped.setDataPrevisaoSaida(pedLocal.getDataPrevisaoSaida());
        ped.setDataPrevisaoFat(pedLocal.getDataPrevisaoFat());
        ped.setDestacarDesconto(op.getDestacarDesconto());
        ped.setDestacarDespAcessoria(op.getDestacarDespAcessoria());
        ped.setDestacarFrete(op.getDestacarFrete());
        ped.setDestacarSeguro(op.getDestacarSeguro());
        ped.setNaturezaOperacao(serviceNaturezaOperacao.get(pedLocal.getNaturezaOperacaoIdentificador()));
        ped.setNrPedidoCliente(checkAndCutText(pedLocal.getNrPedidoCliente(), 15));
        ped.setPercDesconto(pedLocal.getPercDesconto());
        // Financial discount, accessory expense, freight and insurance percentages always start at
        // zero for mobile orders. Only the discount percentages come from the device.
        ped.setPercDescFinanceiro(0.0);
        ped.setPercDescontoInf(pedLocal.getPercDescontoInf());
        ped.setPercDespAcessoria(0.0);
        ped.setPercDespAcessoriaInf(0.0);
        ped.setPercFrete(0.0);
        ped.setPercFreteInf(0.0);
        ped.setPercSeguro(0.0);
        ped.setPercSeguroInf(0.0);
        ped.setPesoTotal(pedLocal.getPesoTotal());
        ped.setVolumeTotal(pedLocal.getVolumeTotal());
        ped.setValorDesconto(pedLocal.getValorDesconto());
        // The order-level reserve flag is copied from the billing options unless the mobile
        // reservation type is 2. In that case it stays unset, and reservarEstoqueGerarNecessidade
        // also returns early.
        if (!isEquals(opMobile.getTipoReservaEstoque(), (short) 2)) {
            ped.setReservarEstoque(op.getTrabReservaEstPed());
        }
        ped.setTipoIntermediadorComercial(opMobile.getTipoIntermediadorComercial());
        ped.setTipoDesconto(pedLocal.getTipoDesconto());
        ped.setTipoDespAcessInf((short) 1);
        ped.setTipoFreteInf((short) 1);
        ped.setTipoSeguroInf((short) 1);
        ped.setTipoFrete(serviceTipoFrete.get(pedLocal.getTipoFreteIdentificador()));
        ped.setUnidadeFatCliente(serviceUnidadeFatCliente.get(pedLocal.getUnidadeFatClienteIdentificador()));
        ped.setUsuario(serviceUsuario.get(pedLocal.getUsuarioIdentificador()));
        // The representative comes from the client's billing data when the mobile option equals 1.
        // Otherwise it is the representative linked to the user's person. If either route gives
        // null, the mobile default representative is used.
        if ((opMobile.getRespRepInformadoCliente() != null) && (opMobile.getRespRepInformadoCliente() == 1)) {
            ped.setRepresentante(ped.getUnidadeFatCliente().getCliente().getFaturamento().getRepresentante());
        } else {
            ped.setRepresentante(getRepresentante(ped.getUsuario().getUsuarioBasico().getPessoa()));
        }
        if (ped.getRepresentante() == null) {
            ped.setRepresentante(opMobile.getRepresentantePadrao());
        }
        // The carrier falls back in three steps: the id sent by the device, then the client's
        // billing carrier, then the carrier in the mobile options.
        if (ToolMethods.isWithData(pedLocal.getTransportadorIdentificador())) {
            ped.setTransportador(serviceTransportador.get(pedLocal.getTransportadorIdentificador()));
        }
        if (ped.getTransportador() == null) {
            ped.setTransportador(ped.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());
        }
        if (ped.getTransportador() == null) {
            ped.setTransportador(opMobile.getTransportador());
        }
        // The mobile identifier is converted through its string form to a BigInteger.
        ped.setIdPedidoMobile(new BigInteger(pedLocal.getIdentificador().toString()));
        ped.setMoeda(getOpcoesFaturamento(ped.getEmpresa()).getMoeda());
        ped.setTipoConsumidor(ped.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor());
        // Items are built after the client, date and reserve flag are set, because the discount
        // table lookup and the grades read them from the order.
        setItensPedido(ped, pedLocal, op, opMobile);
        ped.setInfPagamentoPedido(getInfPagamento(ped, pedLocal, opMobile, opFinanc));
        ped.setObservacao(checkAndCutText(pedLocal.getObservacao(), 2000));
        // The 2000-character limit applies to the device's text only. The client's standing order
        // observation is appended afterwards, separated by a newline.
        ped.setObservacao(TString.concatenar("\n", ped.getObservacao(), ped.getUnidadeFatCliente().getCliente().getFaturamento().getObservacaoPedido()));
        ped.setIndicadorPresencaConsumidor(opMobile.getIndicadorPresencaConsumidor());
        setSituacaoPedido(pedLocal, ped, op);
        // Totals are calculated here. verificaLibPedido later matches a release against the
        // resulting order value.
        normalizarPedidoCalcValores(ped, op);
        reservarEstoqueGerarNecessidade(ped, op);
        return ped;
    }

    /**
     * The mobile default payment method takes precedence over the one in the financial options.
     */
    private MeioPagamento getMeioPagamento(OpcoesMobile opMobile, OpcoesFinanceiras opFinanc) {
        if (opMobile.getMeioPagamentoPadrao() != null) {
            return opMobile.getMeioPagamentoPadrao();
        }
        return opFinanc.getMeioPagamento();
    }

    /**
     * Null passes through unchanged. A 20-character customer order number cut at 15 keeps its
     * first 15 characters.
     */
    private String checkAndCutText(String texto, int size) {
        if (texto == null) {
            return texto;
        }
        if (texto.length() > size) {
            return texto.substring(0, size);
        }
        return texto;
    }

    private OpcoesMobile getOpcoesMobile(Empresa empresa) throws ExceptionObjectNotFound {
        return getSharedData().getOpcoesMobile(empresa);
    }

    private OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionObjectNotFound {
        return getSharedData().getOpcoesFinanceiras(empresa);
    }

    private OpcoesCompraSuprimentos getOpcoesCompraSuprimentos(Empresa empresa) throws ExceptionObjectNotFound {
        return getSharedData().getOpcoesCompraSuprimentos(empresa);
    }

    private OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        return getSharedData().getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Any existing items are discarded and rebuilt in the device's order, with i as a 1-based
     * position. Freight, insurance and accessory expenses are zeroed per item, while prices,
     * discounts, commission and totals are copied from the device.
     */
    private void setItensPedido(Pedido ped, DTOMobilePedido pedLocal, OpcoesFaturamento opcoes, OpcoesMobile opcoesMobile) {
        if (ped.getItemPedido() == null) {
            ped.setItemPedido(new LinkedList<>());
        } else {
            ped.getItemPedido().clear();
        }
        int i = 1;
        for (DTOMobilePedido.DTOItemPedido itemLocal : pedLocal.getItemPedido()) {
            ItemPedido item = new ItemPedido();
            item.setCentroEstoque(getCentroEstoque(ped, opcoesMobile));
            item.setClassificacaoVendas(opcoes.getClassificacaoVendasPadrao());
            item.setDescontoItem((short) 0);
            item.setDespAcessItem((short) 0);
            item.setFatorConversao(1.0);
            item.setFreteItem((short) 0);
            item.setInfoAdicionalItem(itemLocal.getInfoAdicionalItem());
            item.setInfoAdicionalItemAux(itemLocal.getInfoAdicionalItemAux());

            // The device's item number is kept when sent; otherwise the position is used. For
            // example, a third item with no number becomes "3".
            Long nrItemPedido = getNumeroSequencia(itemLocal.getNrItemPedido(), i);
            if (nrItemPedido != null) {
                item.setNrItemPedido(nrItemPedido.toString());
            }
            item.setNrSequencial(i);
            // The link back to the order has to exist before getTabelaDescFinanceiro, which
            // reaches the client and emission date through it.
            item.setPedido(ped);
            item.setPercComissao(itemLocal.getPercComissao());
            item.setPercDesconto(itemLocal.getPercDesconto());
            item.setPercDespesaAcessoria(0.0);
            item.setPercFrete(0.0);
            item.setPercSeguro(0.0);
            // The product is loaded before the discount table and unit of measure, both of which
            // depend on it.
            item.setProduto(serviceProduto.get(itemLocal.getProdutoIdentificador()));
            item.setQuantidadeTotal(itemLocal.getQuantidadeTotal());
            item.setSeguroItem((short) 0);
            // A financial discount value is set only when a discount table exists for this client
            // classification and product.
            item.setTabDesFinancProduto(getTabelaDescFinanceiro(item));
            if (item.getTabDesFinancProduto() != null) {
                item.setValorDescFinanceiro(item.getTabDesFinancProduto().getValorDesc());
            }
            item.setTipoDesconto((short) 1);
            item.setTipoCondicao((short) 0);
            item.setTipoDespAcessoria((short) 1);
            item.setTipoFrete((short) 1);
            item.setTipoSeguro((short) 1);
            item.setUnidadeMedida(item.getProduto().getUnidadeMedida());
            item.setValorDesconto(itemLocal.getValorDesconto());
            item.setValorDespesaAcessoria(0.0);
            item.setValorFabrica(0.0);
            item.setValorFrete(0.0);
            item.setValorSeguro(0.0);
            item.setValorMaximo(itemLocal.getValorMaximo());
            item.setValorMinimo(itemLocal.getValorMinimo());
            item.setValorCusto(itemLocal.getValorCusto());
            item.setValorSugerido(itemLocal.getValorSugerido());
            item.setValorTotal(itemLocal.getValorTotal());
            // The total with taxes starts equal to the device's total.
            item.setValorTotalComImpostos(itemLocal.getValorTotal());
            item.setValorTotalBruto(itemLocal.getValorTotalBruto());
            item.setValorDescontoPromocional(itemLocal.getValorDescontoPromocional());
            item.setPercDescontoPromocional(itemLocal.getPercDescontoPromocional());
            item.setValorUnitario(itemLocal.getValorUnitario());
            item.setTipoTabPreco(itemLocal.getTipoTabPreco());

            // Price and commission formulas are looked up only when the device sent their ids.
            if (ToolMethods.isWithData(itemLocal.getFormTabDinCalcPrecoIdentificador())) {
                item.setFormTabDinCalcPreco(serviceAvaliadorExpFormulas.get(itemLocal.getFormTabDinCalcPrecoIdentificador()));
            }
            if (ToolMethods.isWithData(itemLocal.getFormTabDinCalcComissaoIdentificador())) {
                item.setFormTabDinCalcComissao(serviceAvaliadorExpFormulas.get(itemLocal.getFormTabDinCalcComissaoIdentificador()));
            }

            // Grades are built after the stock center is set on the item, because each grade
            // copies it.
            setGradesItemPedido(item, itemLocal, opcoes);
            // A failure to assign the fiscal model is only logged, and the item is still added to
            // the order.
            try {
                helperPedido.setModeloFiscal(item, ped);
            } catch (ExceptionBase ex) {
                TLogger.get(getClass()).error(ex);
            }
            ped.getItemPedido().add(item);
            i++;
        }
    }

    /**
     * Returns null when the client has no classification or the item has no product. Otherwise the
     * table is looked up by classification, product and the order's emission date.
     */
    private TabelaDescFinancProduto getTabelaDescFinanceiro(ItemPedido item) {
        if (item.getPedido().getUnidadeFatCliente().getCliente().getClassificacaoClientes() == null) {
            return null;
        }
        if (item.getProduto() == null) {
            return null;
        }
        return serviceTabelaDescFinanceiro.getTabelaDescontoItem(item.getPedido().getUnidadeFatCliente().getCliente().getClassificacaoClientes(), item.getProduto(), item.getPedido().getDataEmissao());
    }

    /**
     * Rebuilds the item's grade list from the device. Each grade takes the item's stock center,
     * the company from the billing options, the order's reserve flag and the current date, and is
     * marked NAO for physical movement.
     */
    private void setGradesItemPedido(ItemPedido item, DTOMobilePedido.DTOItemPedido itemLocal, OpcoesFaturamento opcoes) {
        List<GradeItemPedido> aux = item.getGradeItemPedido();
        if (aux == null) {
            aux = new LinkedList<>();
        } else {
            aux.clear();
        }
        for (DTOMobilePedido.DTOGradeItemPedido grLocal : itemLocal.getGradeItemPedido()) {
            GradeItemPedido gr = new GradeItemPedido();
            gr.setGradeCor(serviceGradeCor.get(grLocal.getGradeCorIdentificador()));
            gr.setItemPedido(item);
            gr.setQuantidade(grLocal.getQuantidade());
            gr.setDataMovimentacao(new Date());
            gr.setEmpresa(opcoes.getEmpresa());
            gr.setCentroEstoque(item.getCentroEstoque());
            gr.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
            gr.setReservarEstoque(item.getPedido().getReservarEstoque());
            aux.add(gr);
        }
        item.setGradeItemPedido(aux);
    }

    private Representante getRepresentante(Pessoa pessoa) {
        return serviceRepresentante.findRepresentantePorPessoa(pessoa);
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionObjectNotFound {
        return getSharedData().getOpcoesFaturamento(empresa);
    }

    /**
     * The result starts from the validator's released flag, and all item observations are joined
     * as "obs1. obs2. ". Error codes can override that flag and write the joined text with status
     * 99 into pa. An order still not released falls back to an existing release record.
     */
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {
        OpcoesFaturamento op = getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getOpcoesFinanceiras(ped.getEmpresa());
        OpcoesMobile opmob = getOpcoesMobile(ped.getEmpresa());
        // The validation runs in PEDIDO mode with the company's billing, financial and mobile
        // validation settings. No existing release record is passed in.
        ValidacaoPedidoItem val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, null, EnumValidacaoPedido.PEDIDO, opmob.getConfigValPedidos());
        boolean res = val.isLiberado();
        String st = "";
        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            st += iten.getObservacao() + ". ";
        }
        if ((val.contemErro((short) 1)) || (val.contemErro((short) 3))) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = true;
        } else if (val.contemErro((short) 2)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = false;
        }

        if (res == false) {
            res = verificaLibPedido(ped, pa);
        }
        return res;
    }

    /**
     * Looks for a release matching the billing unit and the calculated order total. A match is
     * marked as used, linked to the order and saved, and the method returns true. Otherwise it
     * returns false.
     */
    private boolean verificaLibPedido(Pedido ped, PackObjectsSinc pa) {
        LiberacaoPedido found = serviceLiberacaoPedido.getLiberacaoPedido(ped.getUnidadeFatCliente(), ped.getValorTotal());
        if (found != null) {
            found.setLiberacaoUtilizada((short) 1);
            found.getPedido().add(ped);
            serviceLiberacaoPedido.saveOrUpdate(found);
            return true;
        }
        return false;
    }

    /**
     * Email goes out only for saved orders whose company enables reception email (value 1) and
     * whose client has qualifying addresses. A failure while preparing one order's email is logged
     * and that email is skipped. All collected emails are sent in a single call at the end, which
     * may throw ExceptionEmail.
     */
    private void sendEmail(List<Pedido> pedidos) throws ExceptionEmail {
        List<Email> emails = new LinkedList<>();
        for (Pedido pedido : pedidos) {
            OpcoesMobile op = getOpcoesMobile(pedido.getEmpresa());
            if ((op.getEnviarEmailPedRecep() != null) && (op.getEnviarEmailPedRecep() == 1)) {
                ModeloEmail mod = op.getModeloEmail();
                ServidorEmail serv = op.getServidorEmail();
                try {
                    String destinatarios = getEmails(pedido);
                    if (ToolMethods.isStrWithData(destinatarios)) {
                        UsuarioEmpresa usuEmp = serviceUsuarioEmpImpl.getByUserEmpresa(pedido.getUsuario(), pedido.getEmpresa());
                        // The user's group is passed to the report parameters only when a
                        // user-company link exists; otherwise null is passed.
                        DefaultBIParamsMap params = CompBIDefaultParams.getDefParamsMap(pedido.getEmpresa(), pedido.getUsuario(), (usuEmp != null) ? usuEmp.getGrupo() : null, pedido);
                        // The configured order report is rendered as PDF and attached to the
                        // email.
                        DataOutputBI out = serviceBI.gerarConverterFormatoImpBI(op.getBusinessIntelligencePed(), ConstEnumFormImprBI.PDF, EnumConstTipoSistema.INDIFERE, params);
                        Email email = new Email();
                        email.addAnexos(new File[]{out.getFile()});
                        email.setAssunto(mod.getTituloEmail());
                        email.setCorpoMensagem(new String(mod.getModelo()));
                        // The whole semicolon-joined address string is passed as one recipient
                        // entry.
                        email.addDestinatarios(new String[]{destinatarios});
                        email.setServidor(new Email.ServidorEmail(
                                serv.getServidor(), serv.getServidorImap(),
                                serv.getServidorPop(), serv.getEmail(),
                                serv.getSenha(), serv.getPortaEmail(),
                                serv.getNaoAutenticarEmail(), serv.getLogin(),
                                serv.getServerProperties(),
                                serv.getGerarArquivoExtensaoEml(),
                                serv.getDebugServer())
                        );
                        emails.add(email);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.logError(e);
                }
            }
        }
        ToolSendEmail.sendEmailWithException(emails);
    }

    /**
     * Loads the company's financial and accounting options and hands the order to the title
     * generator.
     */
    private void gerarTitulosProv(Pedido ped) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = getOpcoesFinanceiras(ped.getEmpresa());
        OpcoesContabeis opcoesContabeis = getOpcoesContabeis(ped.getEmpresa());
        compGeracaoTitulos.gerarTitulos(ped, opcoesFinanceiras, opcoesContabeis);
    }

    /**
     * Recalculates the order's values in place, using the billing and accounting options.
     */
    private void normalizarPedidoCalcValores(Pedido ped, OpcoesFaturamento opcoes) throws ExceptionBase {
        compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(ped), opcoes, getOpcoesContabeis(ped.getEmpresa()));
    }

    /**
     * The device's item number wins; otherwise the 1-based position is used.
     */
    private Long getNumeroSequencia(Long nrItemCliente, Integer i) {
        if (nrItemCliente != null) {
            return nrItemCliente;
        }
        return i.longValue();
    }

    /**
     * Rebuilds the payment entries from the device. The method for each entry comes from the id
     * sent by the device, then the payment condition's method, then the default from
     * getMeioPagamento. Integration, NF-e payment type, card brand and acquirer are copied from
     * the resolved method when one is found.
     */
    private List<InfPagamentoPedido> getInfPagamento(Pedido ped, DTOMobilePedido pedLocal, OpcoesMobile opMobile, OpcoesFinanceiras opFinanc) {
        MeioPagamento meio = null;
        List<InfPagamentoPedido> inf = ped.getInfPagamentoPedido();
        if (inf == null) {
            inf = new LinkedList<>();
        }
        inf.clear();
        for (DTOMobilePedido.DTOInfPagamentoPedido dto : pedLocal.getInfPagamentoPedido()) {
            InfPagamentoPedido i = new InfPagamentoPedido();
            i.setCondicoesPagamento(serviceCondicoesPagamento.get(dto.getCondicoesPagamentoIdentificador()));
            if (ToolMethods.isWithData(dto.getMeioPagamentoIdentificador())) {
                i.setMeioPagamento(serviceMeioPagamento.get(dto.getMeioPagamentoIdentificador()));
            } else if (i.getCondicoesPagamento() != null) {
                i.setMeioPagamento(i.getCondicoesPagamento().getMeioPagamento());
            }
            if (i.getMeioPagamento() == null) {
                i.setMeioPagamento(getMeioPagamento(opMobile, opFinanc));
            }
            if (i.getMeioPagamento() != null) {
                i.setTipoIntegracao(i.getMeioPagamento().getTipoIntegracao());
                i.setTipoPagamentoNFe(i.getMeioPagamento().getTipoPagamentoNFe());
                i.setBandeiraCartaoNFe(i.getMeioPagamento().getBandeiraCartaoNFe());
                i.setCredenciadoraCreditoDebito(i.getMeioPagamento().getCredenciadoraCreditoDebito());
            }
            i.setNrDiasMedios(0);
            i.setParcelas(dto.getParcelas());
            i.setPedido(ped);
            i.setValor(dto.getValor());
            i.setValorAcrescimo(dto.getValorAcrescimo());
            i.setValorDesconto(dto.getValorDesconto());
            i.setValorLiquido(dto.getValorLiquido());
            i.setValorTroco(dto.getValorTroco());
            inf.add(i);
            // The order's own method is the method of the last entry. With cash then card, the
            // order gets card; with no entries, or when the last entry has none, the default is
            // used.
            meio = i.getMeioPagamento();
        }
        if (meio == null) {
            ped.setMeioPagamento(getMeioPagamento(opMobile, opFinanc));
        } else {
            ped.setMeioPagamento(meio);
        }
        return inf;
    }

    /**
     * A positive situation id from the device is looked up. When none is sent or the lookup
     * returns null, the billing options' default situation is used.
     */
    private void setSituacaoPedido(DTOMobilePedido pedLocal, Pedido ped, OpcoesFaturamento op) {
        if ((pedLocal.getSituacaoPedidoIdentificador() != null) && (pedLocal.getSituacaoPedidoIdentificador() > 0)) {
            ped.setSituacaoPedido(serviceSitPedidos.get(pedLocal.getSituacaoPedidoIdentificador()));
        }
        if (ped.getSituacaoPedido() == null) {
            ped.setSituacaoPedido(op.getSituacaoPedidos());
        }
    }

    /**
     * Nothing is reserved when the mobile reservation type is 2. A purchase-need cost center and
     * situation are passed only when need creation is SIM and purchase options exist; otherwise
     * both are null.
     */
    private void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op) throws ExceptionInvalidState {
        EnumConstantsMentorSimNao criarNec = EnumConstantsMentorSimNao.get(op.getCriarNecessidadeCompra());
        SituacaoNecessidadeCompra sitNec = null;
        CentroCusto cc = null;
        OpcoesMobile opMobile = getOpcoesMobile(ped.getEmpresa());
        if (opMobile.getTipoReservaEstoque() == 2) {
            return;
        }
        if (criarNec == EnumConstantsMentorSimNao.SIM) {
            OpcoesCompraSuprimentos opCompra = getOpcoesCompraSuprimentos(ped.getEmpresa());
            if (opCompra != null) {
                cc = opCompra.getCentroCustoNecessidadeCompra();
                sitNec = opCompra.getSituacaoNecessidadeCadastro();
            }
        }
        servicePedido.reservarGerarNecCompra(
                ped,
                criarNec,
                op.getSituacaoPedidosNecessidade(),
                ped.getUsuario(),
                cc,
                sitNec,
                op.getCentroEstoqueReserva(),
                EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido())
        );
    }

    /**
     * Every item's stock center comes from the company's mobile options.
     */
    private CentroEstoque getCentroEstoque(Pedido ped, OpcoesMobile opcoes) {
        return opcoes.getCentroEstoque();
    }

    /**
     * Returns one DTO per product id, in the same order. A null or empty array gives an empty
     * list.
     */
    public List<DTOPedido.DTOItemPedido> buildOnlineItensPedido(
            Long idUsuario,
            Long idEmpresa,
            Long idNaturezaOp,
            Long idRepresentante,
            Long idUnidadeFat,
            Long idCondPagamento,
            Long idTipoFrete,
            String parcelas,
            Long[] produtos
    ) {
        List<DTOPedido.DTOItemPedido> itens = new LinkedList<>();
        if (produtos != null && produtos.length > 0) {
            for (Long id : produtos) {
                // An empty DTO is built first so that, if building the real item fails, the entry
                // still carries the product id and the error message.
                DTOPedido.DTOItemPedido itemPedido = serviceItemPedido.buildToDTO(new ItemPedido(), DTOPedido.DTOItemPedido.class);
                try {
                    itemPedido = serviceItemPedido.newItemPedidoDTO(
                            id,
                            idEmpresa,
                            idRepresentante,
                            idNaturezaOp,
                            idUnidadeFat,
                            idCondPagamento,
                            idTipoFrete,
                            parcelas,
                            idUsuario,
                            DTOPedido.DTOItemPedido.class);
                } catch (Exception ex) {
                    itemPedido.setProdutoIdentificador(id);
                    itemPedido.getErrors().add(new WebDTOMessage(ex));
                }
                itens.add(itemPedido);
            }
        }
        return itens;
    }
}
