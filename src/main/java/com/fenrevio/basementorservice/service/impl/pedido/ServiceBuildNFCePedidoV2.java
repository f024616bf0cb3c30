/*
 * Turns a JSON list of order DTOs into saved Pedido entities and returns one sync result for each
 * order, in input order. Each order is first completed from company options read through
 * sharedData: stock reservation mode and flag, billing unit, stock centres, item numbering and
 * payment conditions. Receivables are then generated unless the order situation forbids it, sale
 * values are calculated, and release rules are checked. Stock is reserved and purchase needs are
 * raised only for released orders. The PackObjectsSinc passed through processing carries status
 * and observation, and validation may set status 99, which the save loop keeps.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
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
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.liberacaopedido.ServiceLiberacaoPedidoImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV2;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Deprecated
@Service
public class ServiceBuildNFCePedidoV2 extends ServiceGenericImpl {

    @Autowired
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    @Autowired
    private ServicePedidoImpl servicePedido;
    @Autowired
    private ServiceLiberacaoPedidoImpl serviceLiberacaoPedido;

    @Autowired
    private CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido;
    @Autowired
    private CompCalcValoresVenda compCalcValoresVenda;

    @Autowired
    private InterfaceStaticObjects sharedData;

    /**
     * The payload must be a JSON array of DTOPedidoV2. Parsing and any failure inside the loop
     * both escape as exceptions, so the caller gets either every result or none.
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase {
        List<DTOPedidoV2> liberacoes = ToolJson.readJsonList(data, DTOPedidoV2.class);
        return sincronizaPedidos(liberacoes);
    }

    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV2> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedidoV2 pedLocal : pedidos) {
            // Processing has to run before saveOrUpdate, because it fills the back-references,
            // stock centres, titles and computed values that the save persists.
            Pedido ped = servicePedido.buildToEntity(pedLocal);
            PackObjectsSinc p = new PackObjectsSinc();
            processaPedidoSincronizado(ped, p);
            ped = servicePedido.saveOrUpdate(ped);
            // Identifier and status are filled only after the save succeeds. A status 99 and
            // observation set during release validation are kept.
            p.setIdObjectMentor(ped.getIdentificador());
            if (!ToolMethods.isEquals(p.getStatus(), (short) 99)) {
                p.setStatus((short) 1);
                p.setObservacao("Pedido sincronizado.");
            }
            p.setSerialObjetoOrigem(ped.getSerialForSync());
            listRet.add(p);
        }
        return listRet;
    }

    /**
     * Steps run in a fixed order: defaults, items, payments, titles, delivery address, values,
     * release, reservation. Payment conditions must be settled before titles are generated. The
     * billing unit must be set before getTipoConsumidorPedido dereferences it.
     */
    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(pedido.getEmpresa());
        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        // The per-order flag is copied onto each grade line below, so it has to be decided before
        // the item loop.
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));

        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }
        // The order's own billing unit wins over the NFC-e default. If both are null, the order is
        // rejected for its company.
        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", new Object[]{pedido.getEmpresa()}));
        }
        // Items are renumbered by iteration order, whatever sequence the DTO carried; three items
        // become 1, 2, 3.
        int i = 1;
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // Stock options are looked up again for each item. The helper picks the centre from
            // company, options, item and user.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach((c -> {
                c.setItemPedido(itemPedido);
                c.setDataMovimentacao(pedido.getDataEmissao());
                c.setEmpresa(pedido.getEmpresa());
                c.setCentroEstoque(itemPedido.getCentroEstoque());
                // Each grade line gets the single manufacturing lot found or created for its
                // item's product.
                c.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(c.getItemPedido().getProduto()));
                c.setReservarEstoque(pedido.getReservarEstoque());
            }));
            itemPedido.setNrSequencial(i);
            i++;
        }
        pedido.setNrTotalItens(pedido.getItemPedido().size());
        // The first payment that has a condition sets the order's condition if the order has none.
        // A payment with no condition then takes the order's condition, and its payment method is
        // taken from it.
        pedido.getInfPagamentoPedido().forEach(a -> {
            a.setPedido(pedido);
            if (a.getPedido().getCondicoesPagamento() == null) {
                a.getPedido().setCondicoesPagamento(a.getCondicoesPagamento());
            }
            if (a.getCondicoesPagamento() == null && pedido.getCondicoesPagamento() != null) {
                a.setCondicoesPagamento(pedido.getCondicoesPagamento());
                a.setMeioPagamento(a.getCondicoesPagamento().getMeioPagamento());
            }
        });

        // Titles are generated only when the order has a situation and that situation's NFC-e
        // setting is not NAO_GERAR_TITULOS. An order with no situation falls to the else branch
        // and loses its titles.
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido()) && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), Short.valueOf(EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue()))) {
            try {
                Context.get(CompGeracaoTitulos.class).gerarTitulosPedPreVenda(pedido, getOpcoesFinanceiras(pedido.getEmpresa()), getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
            } catch (ExceptionTitulo | ExceptionInvalidData e) {
                e.printStackTrace();
                p.setObservacao(e.getMessage());
                p.setStatus((short) 0);
                getLogger().error(e);
                // Status 0 and the message are set on p, but the rethrow ends the sync loop before
                // p is added to the result list.
                throw new ExceptionErroProgramacao(e.getMessage(), e);
            }
        } else {
            // Clears any titles that came with the payments, so none are saved when no generation
            // applies.
            pedido.getInfPagamentoPedido().forEach(a -> a.getTitulos().clear());
        }

        // For a mutant condition (flag 1), its installments are copied onto the order.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), (short) 1)) {
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }

        // Must run before values are computed and the order is saved.
        createEnderecoEntregaPedido(pedido);

        pedido.setMoeda(opFat.getMoeda());
        // Relies on the billing unit checked above being non-null.
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));

        try {
            // Any failure in value calculation, checked or not, becomes an
            // ExceptionErroProgramacao after status 0 is set on p.
            compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(pedido), opFat, getOpcoesContabeis(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }

        // Billing options are read again here instead of reusing opFat. Reservation and
        // purchase-need generation happen only for released orders.
        if (liberarPedidos(pedido, p)) {
            reservarEstoqueGerarNecessidade(pedido, getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }

    /**
     * Replaces the delivery address with a new Endereco that holds only the eight copied fields;
     * anything else on the incoming address is dropped. A null address is left as is.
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
     * Returns 1 when the order uses the company's default NFC-e billing unit. Otherwise it returns
     * the consumer type from that unit's client billing data, which must then be present.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return 1;
        }
        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    /**
     * The helper bean is fetched from the application context on every call, not injected.
     */
    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * Observations of all validated items are joined as "a. b. ". Errors of kind 1 or 3 force
     * release and mark status 99. Kind 2 alone forces no release, also with status 99. Without
     * these kinds the validator's own verdict stands.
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
        // Kind 1 or 3 is checked first, so an order that also has kind 2 is still released.
        if (val.contemErro((short) 1) || val.contemErro((short) 3)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = true;
        } else if (val.contemErro((short) 2)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = false;
        }

        // An order that is not released can still be released by a stored liberation. For example,
        // a kind 2 error gives false here, then a matching LiberacaoPedido turns it true while
        // status 99 remains.
        if (!res) {
            res = verificaLibPedido(ped, pa);
        }
        return res;
    }

    /**
     * Looks up a stored release by the order's billing unit and total value. The total comes from
     * the value calculation, so this has to run after it. A match is marked used (1), linked to
     * the order and saved, while the order itself is saved only later by the caller.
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
     * Returns 0 when stock reservation is switched off in billing options or the order's situation
     * blocks reservation (flag 1); otherwise it returns 1.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return 0;
        }
        if (ToolMethods.isNotNull(aux.getSituacaoPedido()) && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), (short) 1)) {
            return 0;
        }
        return 1;
    }

    /**
     * Purchase options are read only when need creation is SIM. If they are absent, the need
     * situation and cost centre passed on stay null.
     */
    private void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op) throws ExceptionInvalidState {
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
        // Also passes the billing options' need situation, reservation stock centre and
        // reservation type, as well as the order's user.
        servicePedido.reservarGerarNecCompra(ped, criarNec, op.getSituacaoPedidosNecessidade(), ped.getUsuario(), cc, sitNec, op.getCentroEstoqueReserva(), EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }

    /**
     * This getter and the private ones below fetch per-company options from sharedData with no
     * caching of their own. Each may throw ExceptionObjectNotFound.
     */
    public OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionObjectNotFound {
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
