/*
 * Converts JSON-encoded NFCe orders into persisted Pedido entities and returns one PackObjectsSinc
 * result per order. savePedidos parses the payload. sincronizaPedidos then, for each order,
 * resolves the cash control by serial, builds the entity and hands it to
 * processaPedidoSincronizado before saving it. That method fills defaults from the company's
 * billing and NFCe options and links items, grid rows and payment entries back to the order. It
 * then generates titles, calculates values and validates the order's release. Stock reservation
 * and purchase needs run only for released orders, and all of this happens before saveOrUpdate, so
 * the saved order carries every change.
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
import com.fenrevio.basementorservice.service.impl.nfcecontrolecaixa.ServiceNFCeControleCaixaImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV7;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds no state of its own beyond injected collaborators; per-company options are read through
 * getSharedData() on each call.
 */
@SuppressWarnings("Duplicates")
@Service
public class ServiceBuildNFCePedidoV7 extends ServiceGenericImpl {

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
    ServiceNFCeControleCaixaImpl  serviceNFCeControleCaixa;

    /**
     * Parses data as a JSON list of DTOPedidoV7 and returns one result per parsed order, in list
     * order.
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase {
        List<DTOPedidoV7> liberacoes = ToolJson.readJsonList(data, DTOPedidoV7.class);
        return sincronizaPedidos(liberacoes);
    }


    /**
     * Orders are handled one after another; an exception from any order propagates, so later
     * orders are not processed and no list is returned.
     */
    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV7> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedidoV7 pedLocal : pedidos) {
            String serialForSincControleCaixa = pedLocal.getNfceControleCaixaSerialForSinc();
            NFCeControleCaixa caixa = null;
            // A null or blank serial leaves caixa null, and that null is still written onto the
            // order below.
            if(ToolMethods.isStrWithData(serialForSincControleCaixa)){
                caixa = serviceNFCeControleCaixa.getBySerial(serialForSincControleCaixa);
            }
            // The serial is cleared on the DTO before conversion, so buildToEntity never sees it;
            // the cash control entity is attached afterwards instead.
            pedLocal.setNfceControleCaixaSerialForSinc(null);
            Pedido ped = servicePedido.buildToEntity(pedLocal);
            // An order that already has an identifier is evicted from the DAO's session, so the
            // session does not track this instance while it is modified; saveOrUpdate then writes
            // it.
            if (ped.getIdentificador() != null) {
                servicePedido.getGenericDao().getSession().evict(ped);
            }
            ped.setNfceControleCaixa(caixa);
            PackObjectsSinc p = new PackObjectsSinc();
            // May set status 0 or 99 and an observation on p; status 0 is always followed by a
            // thrown exception.
            processaPedidoSincronizado(ped, p);
            // The instance returned by saveOrUpdate is used from here on, because its identifier
            // is the one reported.
            ped = servicePedido.saveOrUpdate(ped);
            p.setIdObjectMentor(ped.getIdentificador());
            // A status 99 and observation set by liberarPedidos are kept; every other returned
            // entry reports status 1.
            if (!ToolMethods.isEquals(p.getStatus(), (short) 99)) {
                p.setStatus((short) 1);
                p.setObservacao("Pedido sincronizado.");
            }
            // Reporting the saved order's sync serial lets the caller match this entry to its
            // local order.
            p.setSerialObjetoOrigem(ped.getSerialForSync());
            listRet.add(p);
        }
        return listRet;
    }

    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getSharedData().getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getSharedData().getOpcoesNFCe(pedido.getEmpresa());
        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        // The reservation flag is set before the item loop because each grid row copies it.
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));
        // The client billing unit falls back to the NFCe default; if both are null, E.ERP.1180.001
        // is thrown with the company.
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }
        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", pedido.getEmpresa()));
        }
        // The fallback carrier comes from the client's billing data, and this chain assumes the
        // client and its billing are non-null.
        if (pedido.getTransportador() == null) {
            pedido.setTransportador(((pedido.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora())));
        }
        // Items are numbered from 1 in iteration order, so three items get 1, 2 and 3.
        int i = 1;
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // The stock centre must be set here, before the grid rows below copy it from the item.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getSharedData().getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach(c -> {
                c.setItemPedido(itemPedido);
                c.setDataMovimentacao(pedido.getDataEmissao());
                c.setEmpresa(pedido.getEmpresa());
                c.setCentroEstoque(itemPedido.getCentroEstoque());
                // Every grid row gets the product's single manufacturing lot, found or created by
                // the lot service.
                c.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(c.getItemPedido().getProduto()));
                c.setReservarEstoque(pedido.getReservarEstoque());
                // Physical movement is flagged only when the row reserves stock and the mode is
                // RESERVAR_BAIXA_EFETIVA; in all other cases the built value is left unchanged.
                if (ToolMethods.isEquals(c.getReservarEstoque(), (short) 1)) {
                    if (ToolMethods.isEquals(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue(), pedido.getModoReservaEstoque())) {
                        c.setMovimentacaoFisica((short) 1);
                    }
                }
            });
            // Accessory values are filled per item before the value calculation further down uses
            // them.
            new HelperItemPedido().setOutrosValoresAcessoriosComplementares(itemPedido);
            itemPedido.setNrSequencial(i);
            i++;
        }
        // Counts item lines, not quantities.
        pedido.setNrTotalItens(pedido.getItemPedido().size());

        // If the order has no payment condition, it takes the first payment entry's condition and
        // method. A later entry without a condition then takes the order's condition and that
        // condition's method. Both may be null.
        pedido.getInfPagamentoPedido().forEach(a -> {
            a.setPedido(pedido);
            if (a.getPedido().getCondicoesPagamento() == null) {
                a.getPedido().setCondicoesPagamento(a.getCondicoesPagamento());
                a.getPedido().setMeioPagamento(a.getMeioPagamento());
            }
            if (a.getCondicoesPagamento() == null) {
                a.setCondicoesPagamento(pedido.getCondicoesPagamento());
                if (a.getCondicoesPagamento() != null) {
                    a.setMeioPagamento(a.getCondicoesPagamento().getMeioPagamento());
                }
            }
        });
        // Titles are generated only when a situation exists and does not say NAO_GERAR_TITULOS; a
        // null situation or NAO_GERAR_TITULOS clears the titles of every payment entry instead.
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido())
                && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
            try {
                Context.get(CompGeracaoTitulos.class)
                        .gerarTitulosPedPreVenda(
                                pedido,
                                getSharedData().getOpcoesFinanceiras(pedido.getEmpresa()),
                                getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
            } catch (ExceptionTitulo | ExceptionInvalidData e) {
                // On a title or invalid-data failure, p is marked status 0 with the message, but
                // the rethrow means sincronizaPedidos never returns that entry.
                e.printStackTrace();
                p.setObservacao(e.getMessage());
                p.setStatus((short) 0);
                getLogger().error(e);
                throw new ExceptionErroProgramacao(e.getMessage(), e);
            }
        } else {
            pedido.getInfPagamentoPedido().forEach(a -> a.getTitulos().clear());
        }
        // Only a condition flagged mutable (1) copies its mutable installments onto the order.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), (short) 1)) {
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }
        // Runs after titles are generated and before the value calculation.
        createEnderecoEntregaPedido(pedido);
        pedido.setMoeda(opFat.getMoeda());
        // Consumer type depends on the client unit resolved above.
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));
        try {
            // Must run before liberarPedidos, since release lookup uses the order's total value;
            // any exception here is converted as in the title step.
            compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(pedido), opFat, getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }

        // Reservation and purchase needs run only for a released order; billing options are read
        // again from shared data rather than reusing opFat.
        if (liberarPedidos(pedido, p)) {
            reservarEstoqueGerarNecessidade(pedido, getSharedData().getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }


    /**
     * Replaces the delivery address with a new Endereco carrying only the eight copied fields; any
     * other field of the incoming address is dropped.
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
     * Returns 1 when the order uses the NFCe default client unit; otherwise it returns the
     * client's billing consumer type, which may be null.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(getSharedData().getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return 1;
        }
        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    /**
     * The helper bean is fetched from the application context on each call rather than injected.
     */
    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * Runs PRE_VENDA validation and starts from its isLiberado result. Error type 1 forces
     * release, while types 2 or 3 force rejection; both set status 99 with the joined
     * observations. With none of these, status is untouched.
     */
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {
        OpcoesFaturamento op = getSharedData().getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getSharedData().getOpcoesFinanceiras(ped.getEmpresa());

        ValidacaoPedidoItem val = new ValidacaoPedidoItem();

        val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, val, EnumValidacaoPedido.PRE_VENDA, op.getConfValidacaoPedidos());

        boolean res = val.isLiberado();

        // Each item's observation is followed by ". ", so observations "A" and "B" give "A. B. ".
        String st = "";
        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            st += iten.getObservacao() + ". ";
        }

        // Type 1 is checked first, so an order with errors of both type 1 and type 2 is still
        // released.
        if (val.contemErro((short) 1)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = true;
        } else if (val.contemErro((short) 2) || val.contemErro((short) 3)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = false;
        }

        // A rejected order can still be released by a stored release; a status 99 and observation
        // set above remain in that case.
        if (!res) {
            res = verificaLibPedido(ped, pa);
        }
        return res;
    }

    /**
     * Looks up a stored release for the client unit and order total. If one is found, it is marked
     * used, the order is appended to it and it is saved, and the order counts as released.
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
     * Returns 1 only when stock reservation is enabled and the situation does not block it. A null
     * situation does not block it.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return 0;
        }
        if (aux.getSituacaoPedido() != null && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), (short) 1)) {
            return 0;
        }
        return 1;
    }

    /**
     * The need situation and cost centre are read only when need creation is SIM and purchasing
     * options exist; otherwise null is passed for both. The reservation centre and reservation
     * type come from the billing options.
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
        servicePedido.reservarGerarNecCompra(ped, criarNec, op.getSituacaoPedidosNecessidade(), ped.getUsuario(), cc, sitNec, op.getCentroEstoqueReserva(), EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }

}
