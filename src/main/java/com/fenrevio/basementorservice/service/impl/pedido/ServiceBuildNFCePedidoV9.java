/*
 * Turns a JSON list of point-of-sale orders into saved Pedido entities and returns one
 * PackObjectsSinc result for each order. For each order, sincronizaPedidos resolves the
 * cash-register control by serial and builds the entity. processaPedidoSincronizado then fills
 * defaults from the billing and NFCe options, links items, grade lines and payment entries, and
 * generates titles. After computing the values, it runs release validation, which decides whether
 * stock is reserved. Results carry a status: 1 means synchronized and 99 means validation reported
 * errors. An exception while processing any order is wrapped and propagates out of the loop, so no
 * result list is returned for that call.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatResEstoquePed;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoReservaEstPedido;
import com.fenrevio.basementor.constants.enums.pedido.EnumConstGeracaoTitulosPreVendaPedido;
import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedido;
import com.fenrevio.basementor.model.impl.ValidacaoPedidoItem;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedidoPedItem;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;
import com.fenrevio.basementorservice.components.calculovalores.venda.CompCalcValoresVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedido;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido;
import com.fenrevio.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperItemPedido;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.liberacaopedido.ServiceLiberacaoPedidoImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.nfcecontrolecaixa.ServiceNFCeControleCaixaImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV9;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose only fields are injected collaborators; per-company options come from
 * getSharedData() in ServiceGenericImpl.
 */
@Service
public class ServiceBuildNFCePedidoV9 extends ServiceGenericImpl {

    @Autowired
    private CompCalcValoresVenda compCalcValoresVenda;
    @Autowired
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    @Autowired
    private ServicePedidoImpl servicePedido;
    @Autowired
    private ServiceLiberacaoPedidoImpl serviceLiberacaoPedido;
    @Autowired
    private CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido;
    @Autowired
    ServiceNFCeControleCaixaImpl serviceNFCeControleCaixa;

    /**
     * Parses the JSON text into a list of DTOPedidoV9 and delegates; the returned results follow
     * the input order.
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase {
        List<DTOPedidoV9> liberacoes = ToolJson.readJsonList(data, DTOPedidoV9.class);
        return sincronizaPedidos(liberacoes);
    }

    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV9> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedidoV9 pedLocal : pedidos) {
            String serialForSincControleCaixa = pedLocal.getNfceControleCaixaSerialForSinc();

            NFCeControleCaixa caixa = null;
            if (ToolMethods.isStrWithData(serialForSincControleCaixa)) {
                caixa = serviceNFCeControleCaixa.getBySerial(serialForSincControleCaixa);
            }
            // The serial is cleared on the DTO before buildToEntity, and the register found above
            // is set on the entity afterwards, so the entity ends with that register, or null when
            // the serial has no data.
            pedLocal.setNfceControleCaixaSerialForSinc(null);

            Pedido ped = servicePedido.buildToEntity(pedLocal);
            // An order that already has an identifier is evicted from the session, so this built
            // instance is written only through the saveOrUpdate call below.
            if (ped.getIdentificador() != null) {
                servicePedido.getGenericDao().getSession().evict(ped);
            }

            ped.setNfceControleCaixa(caixa);

            try {
                PackObjectsSinc p = new PackObjectsSinc();
                processaPedidoSincronizado(ped, p);
                ped = servicePedido.saveOrUpdate(ped);
                // Flushing inside the try makes the generated identifier available on the next
                // line, and surfaces persistence errors here, where they are wrapped with this
                // order's data.
                servicePedido.flushData();
                p.setIdObjectMentor(ped.getIdentificador());
                // On success this sets status 1, unless liberarPedidos set status 99 and its
                // observation earlier.
                if (!ToolMethods.isEquals(p.getStatus(), (short) 99)) {
                    p.setStatus((short) 1);
                    p.setObservacao("Pedido sincronizado.");
                }
                // The origin serial lets the caller match this result to the order it sent.
                p.setSerialObjetoOrigem(ped.getSerialForSync());
                listRet.add(p);

            } catch (Exception ex) {
                // Every failure, including the ExceptionErroProgramacao raised during processing,
                // becomes code E.ERP.1180.006 with the customer unit, emission date, total rounded
                // to 2 decimals, and all causes; this ends the whole loop.
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1180.006", new Object[]{
                        String.valueOf(ped.getUnidadeFatCliente()),
                        ToolDate.dateToStr(ped.getDataEmissao()),
                        ToolFormatter.arrredondarNumero(ped.getValorTotal(), 2),
                        UtilException.getAllCauses(ex),}));
            }
        }
        return listRet;
    }

    /**
     * Step order matters here. The reservation flag and mode must be set before buildItensPedido
     * copies them to grade lines, and the customer unit must be resolved before the transporter
     * and consumer type read it. Payment entries must get their condition before condPagMut is
     * read, and release runs after the value calculation.
     */
    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getSharedData().getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getSharedData().getOpcoesNFCe(pedido.getEmpresa());

        // buildItensPedido compares this mode with RESERVAR_BAIXA_EFETIVA on each grade line.
        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));

        // A missing customer unit falls back to the default unit in the company's NFCe options; if
        // that is also null, ExceptionObjectNotFound E.ERP.1180.001 is thrown with the company.
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }

        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", new Object[]{
                    pedido.getEmpresa(),}));
        }

        // The default carrier is read from the customer's billing data; this chain expects the
        // unit's customer and its billing data to be present.
        if (pedido.getTransportador() == null) {
            pedido.setTransportador(pedido.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());
        }

        this.buildItensPedido(pedido);
        // The item count is set after the items are built and equals the size of the item list.
        pedido.setNrTotalItens(pedido.getItemPedido().size());

        buildInfPagPedido(pedido, p);
        // Reads condicoesPagamento, possibly set by buildInfPagPedido; a null one is skipped.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), (short) 1)) {
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }

        createEnderecoEntregaPedido(pedido);

        pedido.setMoeda(opFat.getMoeda());
        pedido.setTipoConsumidor(this.getTipoConsumidorPedido(pedido));

        try {
            // A calculation failure records the message and status 0 on the pack and is rethrown
            // as ExceptionErroProgramacao.
            compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(pedido), opFat, this.getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }

        {//LIBERAR PEDIDO E RESERVAR ESTOQUE
            // Stock is reserved, and purchase needs are generated, only when liberarPedidos
            // returns true.
            if (liberarPedidos(pedido, p)) {
                reservarEstoqueGerarNecessidade(pedido, this.getSharedData().getOpcoesFaturamento(pedido.getEmpresa()));
            }
        }
    }

    private void buildInfPagPedido(Pedido pedido, PackObjectsSinc p) {
        // The first payment entry that has a condition gives its condition and payment method to
        // an order that has none. Entries without a condition take the order's condition, and
        // their payment method becomes that condition's method.
        pedido.getInfPagamentoPedido().forEach((InfPagamentoPedido infPag) -> {

            // The back-reference is set first, so the getPedido() calls below act on this same
            // order.
            infPag.setPedido(pedido);

            if (infPag.getPedido().getCondicoesPagamento() == null) {
                infPag.getPedido().setCondicoesPagamento(infPag.getCondicoesPagamento());
                infPag.getPedido().setMeioPagamento(infPag.getMeioPagamento());
            }

            if (infPag.getCondicoesPagamento() == null) {
                infPag.setCondicoesPagamento(pedido.getCondicoesPagamento());
                if (infPag.getCondicoesPagamento() != null) {
                    infPag.setMeioPagamento(infPag.getCondicoesPagamento().getMeioPagamento());
                }
            }

        });

        // Titles are generated only after every payment entry has had the chance to receive a
        // condition.
        gerarTitulosPedido(pedido, p);
    }

    /**
     * Titles are generated when the order has a situation whose NFCe finance flag is not
     * NAO_GERAR_TITULOS; otherwise, including when the situation is null, every payment entry's
     * title list is cleared.
     */
    private void gerarTitulosPedido(Pedido pedido, PackObjectsSinc p) {
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido())
                && !ToolMethods.isEquals(
                pedido.getSituacaoPedido().getGerarFinanceiroNFCe(),
                EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
            // Title or data errors record the message and status 0 on the pack and are rethrown as
            // ExceptionErroProgramacao.
            try {
                Context.get(CompGeracaoTitulos.class).gerarTitulosPedPreVenda(pedido,
                        getSharedData().getOpcoesFinanceiras(pedido.getEmpresa()),
                        getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa())
                );
            } catch (ExceptionTitulo | ExceptionInvalidData e) {
                e.printStackTrace();
                p.setObservacao(e.getMessage());
                p.setStatus((short) 0);
                getLogger().error(e);
                throw new ExceptionErroProgramacao(e.getMessage(), e);
            }
        } else {
            pedido.getInfPagamentoPedido().forEach((InfPagamentoPedido infPak) -> infPak.getTitulos().clear());
        }
    }

    @SuppressWarnings("Duplicates")
    private void buildItensPedido(Pedido pedido) {
        // Sequence numbers follow list order starting at 1; for example, three items get 1, 2 and
        // 3.
        int i = 1;
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // The stock centre is resolved per item through HelperCentroEstoque, and each grade
            // line below inherits it.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getSharedData().getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach((GradeItemPedido gradeItem) -> {
                gradeItem.setItemPedido(itemPedido);
                gradeItem.setDataMovimentacao(pedido.getDataEmissao());
                gradeItem.setEmpresa(pedido.getEmpresa());
                gradeItem.setCentroEstoque(itemPedido.getCentroEstoque());
                // Each grade line gets the product's single manufacturing lot, found or created by
                // the lot service.
                gradeItem.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(gradeItem.getItemPedido().getProduto()));
                gradeItem.setReservarEstoque(pedido.getReservarEstoque());
                // Physical movement is set to 1 only when the line reserves stock (flag 1) and the
                // mode is RESERVAR_BAIXA_EFETIVA; otherwise the field keeps its incoming value.
                if (ToolMethods.isEquals(gradeItem.getReservarEstoque(), (short) 1)
                        && ToolMethods.isEquals(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue(), pedido.getModoReservaEstoque())) {
                    gradeItem.setMovimentacaoFisica((short) 1);
                }
            });
            // Complementary accessory values are set after the grade lines are linked.
            new HelperItemPedido().setOutrosValoresAcessoriosComplementares(itemPedido);
            itemPedido.setNrSequencial(i);
            i++;
        }
    }

    /**
     * Replaces the delivery address with a new Endereco that carries only the eight fields copied
     * below; other fields stay unset on the new instance, and a null address is left null.
     */
    private void createEnderecoEntregaPedido(Pedido aux) {
        if (aux.getEnderecoEntrega() != null) {
            Endereco endereco = new Endereco();
            endereco.setBairro(aux.getEnderecoEntrega().getBairro());
            endereco.setCep(aux.getEnderecoEntrega().getCep());
            endereco.setCidade(aux.getEnderecoEntrega().getCidade());
            endereco.setComplemento(aux.getEnderecoEntrega().getComplemento());
            endereco.setLogradouro(aux.getEnderecoEntrega().getLogradouro());
            endereco.setNumero(aux.getEnderecoEntrega().getNumero());
            endereco.setObservacao(aux.getEnderecoEntrega().getObservacao());
            endereco.setReferencia(aux.getEnderecoEntrega().getReferencia());
            aux.setEnderecoEntrega(endereco);
        }
    }

    /**
     * Returns 1 when the order's unit equals the company's default NFCe unit; otherwise it uses
     * the customer's billing consumer type. The caller has already ensured the unit is non-null.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(this.getSharedData().getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return (short) 1;
        }

        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    @SuppressWarnings("Duplicates")
    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, final ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    @SuppressWarnings("Duplicates")
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento op = getSharedData().getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getSharedData().getOpcoesFinanceiras(ped.getEmpresa());

        ValidacaoPedidoItem val = new ValidacaoPedidoItem();
        val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, val, EnumValidacaoPedido.PRE_VENDA, op.getConfValidacaoPedidos());
        boolean res = val.isLiberado();

        // Each validation item's observation is appended followed by ". "; for example, two items
        // "A" and "B" give "A. B. ". The text is used only when an error level matches.
        String st = "";
        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            st = st + iten.getObservacao() + ". ";
        }
        if (val.contemErro((short) 1)) {
            p.setObservacao(st);
            p.setStatus((short) 99);
            res = true;
        } else if (val.contemErro((short) 2) || val.contemErro((short) 3)) {
            p.setObservacao(st);
            p.setStatus((short) 99);
            res = false;
        }
        // A refused order can still be released by a stored release matching its customer unit and
        // total.
        if (!res) {
            res = verificaLibPedido(ped);
        }
        return res;
    }

    /**
     * When a release matching the unit and total exists, it is marked as used (1), linked to this
     * order and saved, and true is returned; otherwise false is returned.
     */
    private boolean verificaLibPedido(Pedido ped) {
        LiberacaoPedido found = serviceLiberacaoPedido.getLiberacaoPedido(ped.getUnidadeFatCliente(), ped.getValorTotal());
        if (found != null) {
            found.setLiberacaoUtilizada((short) 1);
            found.getPedido().add(ped);
            serviceLiberacaoPedido.saveOrUpdate(found);
            return true;
        }
        return false;
    }

    @SuppressWarnings("Duplicates")
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return (short) 0;
        }

        if (aux.getSituacaoPedido() != null
                && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), (short) 1)) {
            return (short) 0;
        }

        return (short) 1;
    }

    /**
     * The purchase-need situation and cost centre come from the purchasing options only when need
     * creation is SIM and those options exist; otherwise both are passed as null.
     */
    private void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op) throws ExceptionInvalidState {

        EnumConstantsMentorSimNao criarNec = EnumConstantsMentorSimNao.get(op.getCriarNecessidadeCompra());
        SituacaoNecessidadeCompra sitNec = null;
        CentroCusto cc = null;
        if (criarNec == EnumConstantsMentorSimNao.SIM) {
            OpcoesCompraSuprimentos opCompra = getSharedData().getOpcoesCompraSuprimentos(ped.getEmpresa());
            if (opCompra != null) {
                sitNec = opCompra.getSituacaoNecessidadeCadastro();
                cc = opCompra.getCentroCustoNecessidadeCompra();
            }
        }

        // Delegates reservation and need creation with the billing options' situation, reserve
        // stock centre and reservation type.
        servicePedido.reservarGerarNecCompra(ped, criarNec,
                op.getSituacaoPedidosNecessidade(),
                ped.getUsuario(),
                cc,
                sitNec,
                op.getCentroEstoqueReserva(),
                EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }


}
