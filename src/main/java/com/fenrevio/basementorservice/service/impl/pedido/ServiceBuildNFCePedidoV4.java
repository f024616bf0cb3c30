/*
 * Converts a JSON list of point-of-sale orders into Pedido entities, completes each one from its
 * company's options, saves it and returns one sync result per order. savePedidos parses the input
 * and sincronizaPedidos loops over the orders. For each order, processaPedidoSincronizado fills in
 * the derived data, then liberarPedidos and verificaLibPedido decide release, and only a released
 * order reaches reservarEstoqueGerarNecessidade. A PackObjectsSinc travels with each order and
 * collects its status and observation along the way. All per-company options are read through
 * sharedData.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatResEstoquePed;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoReservaEstPedido;
import com.fenrevio.basementor.constants.enums.pedido.EnumConstGeracaoTitulosPreVendaPedido;
import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedido;
import com.fenrevio.basementor.model.impl.ValidacaoPedidoItem;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedidoPedItem;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.calculovalores.venda.CompCalcValoresVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedido;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido;
import com.fenrevio.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperItemPedido;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.liberacaopedido.ServiceLiberacaoPedidoImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV4;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Deprecated
@Service
public class ServiceBuildNFCePedidoV4 extends ServiceGenericImpl {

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

    /**
     * Per-company options source behind every getOpcoes* method at the end of the class.
     */
    @Autowired
    private InterfaceStaticObjects sharedData;

    /**
     * The result list follows input order. An exception for any order ends the call, so no list is
     * returned for the batch.
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase {
        List<DTOPedidoV4> liberacoes = ToolJson.readJsonList(data, DTOPedidoV4.class);
        return sincronizaPedidos(liberacoes);
    }

    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV4> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedidoV4 pedLocal : pedidos) {
            Pedido ped;
            ped = servicePedido.buildToEntity(pedLocal);
            PackObjectsSinc p = new PackObjectsSinc();
            // Processing must come before saveOrUpdate, so the persisted entity already carries
            // the computed items, titles, values and release links.
            processaPedidoSincronizado(ped, p);
            ped = servicePedido.saveOrUpdate(ped);
            p.setIdObjectMentor(ped.getIdentificador());
            // Status 99 is set only by liberarPedidos when validation reports errors, and it keeps
            // that validation observation. Status 0 paths always throw and never reach this line,
            // so every other order is reported as status 1.
            if (!ToolMethods.isEquals(p.getStatus(), (short) 99)) {
                p.setStatus((short) 1);
                p.setObservacao("Pedido sincronizado.");
            }
            // The serial is echoed back so the sender can match the result to its local record.
            p.setSerialObjetoOrigem(ped.getSerialForSync());
            listRet.add(p);
        }
        return listRet;
    }

    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(pedido.getEmpresa());
        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        // Yields 1 or 0. Each grade copies this value below, so it must be set before the item
        // loop.
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));
        // A missing customer unit falls back to the company's NFCe default unit. If that is also
        // null, the order is rejected with code E.ERP.1180.001.
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }
        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", pedido.getEmpresa()));
        }
        // Items are numbered 1..n in list order. For three items that is 1, 2, 3, and nrTotalItens
        // becomes 3.
        int i = 1;
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // The stock center is resolved per item by HelperCentroEstoque, and stock options are
            // fetched again for each item.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach(grade -> {
                grade.setItemPedido(itemPedido);
                grade.setDataMovimentacao(pedido.getDataEmissao());
                grade.setEmpresa(pedido.getEmpresa());
                grade.setCentroEstoque(itemPedido.getCentroEstoque());
                // Every grade of the item gets the product's single lot, found or created by the
                // lot service.
                grade.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(grade.getItemPedido().getProduto()));
                grade.setReservarEstoque(pedido.getReservarEstoque());
                // Physical movement is forced to 1 only when the grade reserves stock and the mode
                // is RESERVAR_BAIXA_EFETIVA. In any other case it is left as received.
                if (ToolMethods.isEquals(grade.getReservarEstoque(), (short) 1)) {
                    if (ToolMethods.isEquals(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue(), pedido.getModoReservaEstoque())) {
                        grade.setMovimentacaoFisica((short) 1);
                    }
                }
            });
            new HelperItemPedido().setOutrosValoresAcessoriosComplementares(itemPedido);
            itemPedido.setNrSequencial(i++);
        }
        pedido.setNrTotalItens(pedido.getItemPedido().size());
        // Entries run in order: the first entry with a condition gives it to an order that has
        // none, and later entries without one inherit it along with its meioPagamento. With
        // entries [A, null], the order and the second entry both get A. With [null, B], the first
        // entry stays null, because the order was still null when it ran.
        pedido.getInfPagamentoPedido().forEach(infPagamento -> {
            infPagamento.setPedido(pedido);
            if (infPagamento.getPedido().getCondicoesPagamento() == null) {
                infPagamento.getPedido().setCondicoesPagamento(infPagamento.getCondicoesPagamento());
            }
            if (infPagamento.getCondicoesPagamento() == null) {
                infPagamento.setCondicoesPagamento(pedido.getCondicoesPagamento());
                if (infPagamento.getCondicoesPagamento() != null) {
                    infPagamento.setMeioPagamento(infPagamento.getCondicoesPagamento().getMeioPagamento());
                }
            }
        });
        // Titles are generated unless the situation is null or is set to NAO_GERAR_TITULOS. In
        // those two cases any titles already on the payment entries are cleared instead.
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido()) && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
            try {
                Context.get(CompGeracaoTitulos.class).gerarTitulosPedPreVenda(pedido, getOpcoesFinanceiras(pedido.getEmpresa()), getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
            } catch (ExceptionTitulo | ExceptionInvalidData e) {
                e.printStackTrace();
                p.setObservacao(e.getMessage());
                p.setStatus((short) 0);
                getLogger().error(e);
                throw new ExceptionErroProgramacao(e.getMessage(), e);
            }
        } else {
            pedido.getInfPagamentoPedido().forEach(infPagamento -> {
                infPagamento.getTitulos().clear();
            });
        }
        // Reads condicoesPagamento, received or taken from a payment entry above; a null one is
        // skipped.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), (short) 1)) {
            // Only a mutating condition copies its installment setup onto the order.
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }
        // Runs before value calculation, so the order holds a fresh Endereco copy rather than the
        // received instance.
        createEnderecoEntregaPedido(pedido);
        pedido.setMoeda(opFat.getMoeda());
        // getTipoConsumidorPedido can dereference the customer unit directly, because the null
        // check above guarantees it is set.
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));
        try {
            // Totals are computed only after moeda, tipoConsumidor, items and payment entries are
            // filled in. Any exception here, checked or not, becomes ExceptionErroProgramacao
            // after status 0 is set.
            compCalcValoresVenda.calcularValoresPedido(
                    new InputCalcPedido(pedido), opFat, getOpcoesContabeis(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
        // Stock is reserved only for a released order.
        if (liberarPedidos(pedido, p)) {
            // The billing options are fetched again here rather than reusing opFat.
            reservarEstoqueGerarNecessidade(pedido, getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }

    /**
     * Only the eight listed fields are copied into a new Endereco. Any other field of the received
     * address, such as an identifier, keeps its Endereco default.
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
     * An order billed to the company's NFCe default unit is type 1. Any other order takes the type
     * from the client's billing data.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return (short) 1;
        }
        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * Item observations are joined into one text, so "A" and "B" become "A. B. ". Error codes 1 or
     * 3 force release with status 99, and code 2 forces non-release with status 99. Codes 1 and 3
     * are tested first, so an order with codes 1 and 2 is released. With no error codes, the
     * validator's own isLiberado decides. A still-unreleased order then tries a stored release.
     */
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {
        OpcoesFaturamento op = getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getOpcoesFinanceiras(ped.getEmpresa());
        ValidacaoPedidoItem val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, null, EnumValidacaoPedido.PEDIDO, op.getConfValidacaoPedidos());
        boolean res = val.isLiberado();
        String st = "";
        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            st = st + iten.getObservacao() + ". ";
        }
        if (val.contemErro((short) 1) || val.contemErro((short) 3)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = true;
        } else if (val.contemErro((short) 2)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = false;
        }
        if (!res) {
            res = verificaLibPedido(ped, pa);
        }
        return res;
    }

    /**
     * Looks up a stored release by customer unit and order total. When one is found, it is marked
     * used, this order is linked to it and it is saved, which counts as release. Otherwise the
     * order stays unreleased.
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
     * Returns 1 only when the billing options enable order reservation and the pedido situation
     * does not block it. A null situation does not block it.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        // When the billing options do not enable order reservation, the order never reserves,
        // whatever its situation.
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return 0;
        }
        if (aux.getSituacaoPedido() != null && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), (short) 1)) {
            return (short) 0;
        }
        return (short) 1;
    }

    private void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op)
            throws ExceptionInvalidState {
        // The purchase-need situation and cost center are looked up only when need creation is SIM
        // and purchasing options exist. Otherwise both are passed as null.
        EnumConstantsMentorSimNao criarNec = EnumConstantsMentorSimNao.get(op.getCriarNecessidadeCompra());
        SituacaoNecessidadeCompra sitNec = null;
        CentroCusto cc = null;
        if (criarNec == EnumConstantsMentorSimNao.SIM) {
            OpcoesCompraSuprimentos opCompra = getOpcoesCompraSuprimentos(ped.getEmpresa());
            if (opCompra != null) {
                sitNec = opCompra.getSituacaoNecessidadeCadastro();
                cc = opCompra.getCentroCustoNecessidadeCompra();
            }

        }
        // Reservation and any purchase need are delegated entirely to the order service, using the
        // billing options' reserve stock center, need situation and reservation type.
        servicePedido.reservarGerarNecCompra(
                ped, criarNec, op.getSituacaoPedidosNecessidade(), ped.getUsuario(),
                cc, sitNec, op.getCentroEstoqueReserva(),
                EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }

    /*
    GETS OPÇÔES
     */
    public OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionObjectNotFound {
        // Each getter delegates to sharedData for the given company and may throw
        // ExceptionObjectNotFound. Accounting options use the company-group variant, the same call
        // the title generation makes directly.
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesFaturamento(empresa);
    }

    private OpcoesEstoque getOpcoesEstoque(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesEstoque(empresa);
    }

    private OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    private NFCeOpcoes getOpcoesNFCe(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesNFCe(empresa);
    }

    private OpcoesCompraSuprimentos getOpcoesCompraSuprimentos(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesCompraSuprimentos(empresa);
    }
}
