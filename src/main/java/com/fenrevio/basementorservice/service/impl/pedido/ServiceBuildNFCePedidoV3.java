/*
 * Turns a JSON list of pedido DTOs into persisted Pedido entities and reports one PackObjectsSinc
 * per order back to the caller. savePedidos parses the JSON. sincronizaPedidos then converts each
 * DTO and runs processaPedidoSincronizado to fill defaults, items, payments, titles, totals and
 * release checks. It then saves the order and stamps the pack with its identifier, serial and
 * status. Per-company settings come from sharedData on each lookup. Orders are handled one after
 * another, so an exception for one order leaves the loop and orders after it in the list are
 * neither saved nor reported.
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
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.liberacaopedido.ServiceLiberacaoPedidoImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV3;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Marked deprecated; Spring injects the collaborators below, so instances come from the container.
 */
@Deprecated
@Service
public class ServiceBuildNFCePedidoV3 extends ServiceGenericImpl {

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
     * Source of every per-company option set used here (billing, NFCe, stock, financial,
     * accounting, purchasing); the getters at the end of the class only forward to it.
     */
    @Autowired
    private InterfaceStaticObjects sharedData;

    /**
     * The data must be a JSON array of DTOPedidoV3; the returned list has one pack per input
     * element, in input order, unless an exception stops processing.
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase {
        //carregar pedidos de json
        List<DTOPedidoV3> liberacoes = ToolJson.readJsonList(data, DTOPedidoV3.class);
        List<PackObjectsSinc> ret = sincronizaPedidos(liberacoes);//sincronizar dados
        return ret;
    }

    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV3> pedidos) throws ExceptionBase {
        // LinkedList keeps the packs in the same order as the incoming orders.
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedidoV3 pedLocal : pedidos) {
            Pedido ped = servicePedido.buildToEntity(pedLocal);
            PackObjectsSinc p = new PackObjectsSinc();
            // Processing runs before saveOrUpdate so the saved entity already carries the
            // defaults, computed values and titles; the pack may receive status 99 and validation
            // messages here.
            processaPedidoSincronizado(ped, p);
            ped = servicePedido.saveOrUpdate(ped);
            // The identifier and serial are read from the entity returned by saveOrUpdate, not
            // from the pre-save one.
            p.setIdObjectMentor(ped.getIdentificador());
            // Status 1 and the fixed message are set unless liberarPedidos put status 99 on the
            // pack.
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
     * Fills the order's derived fields in a fixed order: stock reservation flags, billing unit,
     * items, payments and titles, delivery address, currency, consumer type, value calculation,
     * and finally release and reservation. The release check comes after calculation, and
     * verificaLibPedido matches on the order's total value. Failures in title generation or
     * calculation mark the pack with status 0 and are rethrown as ExceptionErroProgramacao.
     */
    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(pedido.getEmpresa());
        //<editor-fold defaultstate="collapsed" desc="reservas estoque">
        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        // Reservation is decided once per order and copied below to every grade entry; see
        // reservarEstoquePedidoBySituacaoAndOpcoes for the 0/1 rule.
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Identifica Unidade Fat do Cliente.">
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }
        // Without a billing unit on the order or in the company's NFCe options, the order stops
        // here before any item work.
        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", new Object[]{pedido.getEmpresa()}));
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Identifica Itens.">
        int i = 1;
        // Items are numbered from 1 in list order; for example, three items get 1, 2 and 3, and
        // nrTotalItens becomes 3.
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // Stock options are fetched again for every item; the stock center chosen for the item
            // is then copied to each of its grade entries.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach(c -> {
                c.setItemPedido(itemPedido);
                c.setDataMovimentacao(pedido.getDataEmissao());
                c.setEmpresa(pedido.getEmpresa());
                c.setCentroEstoque(itemPedido.getCentroEstoque());
                // Each grade entry gets the product's single manufacturing lot, which is found or
                // created by the lot service.
                c.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(c.getItemPedido().getProduto()));
                c.setReservarEstoque(pedido.getReservarEstoque());
                // Physical movement is flagged only when the entry reserves stock and the billing
                // mode is RESERVAR_BAIXA_EFETIVA; otherwise movimentacaoFisica keeps the value it
                // came with.
                if (ToolMethods.isEquals(c.getReservarEstoque(), (short) 1)) {
                    if (ToolMethods.isEquals(Short.valueOf(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue()), pedido.getModoReservaEstoque())) {
                        c.setMovimentacaoFisica((short) 1);
                    }
                }
            });
            itemPedido.setNrSequencial(i);
            i++;
        }
        pedido.setNrTotalItens(pedido.getItemPedido().size());
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Pagamentos.">
        pedido.getInfPagamentoPedido().forEach((a) -> {
            a.setPedido(pedido);
            if (a.getPedido().getCondicoesPagamento() == null) {
                a.getPedido().setCondicoesPagamento(a.getCondicoesPagamento());
            }
            if (a.getCondicoesPagamento() == null) {
                a.setCondicoesPagamento(pedido.getCondicoesPagamento());
                if (a.getCondicoesPagamento() != null) {
                    a.setMeioPagamento(a.getCondicoesPagamento().getMeioPagamento());
                }
            }
        });
        // Titles are generated only when the order has a situation whose gerarFinanceiroNFCe
        // differs from NAO_GERAR_TITULOS. An order without a situation falls into the else branch,
        // which empties the titles of every payment.
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido())
                && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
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
            pedido.getInfPagamentoPedido().forEach((a) -> {
                a.getTitulos().clear();
            });
        }
        // For a mutable condition (condMutante 1), its installment plan is copied onto the order.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), (short) 1)) {
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }
        //</editor-fold>
        createEnderecoEntregaPedido(pedido);
        // Currency always comes from the company's billing options and overwrites whatever the DTO
        // carried.
        pedido.setMoeda(opFat.getMoeda());
        //<editor-fold defaultstate="collapsed" desc="Se o cliente for Cosumidor Final NFCe.">
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));
        //</editor-fold>
        try {
            // Any exception from value calculation, checked or unchecked, is recorded on the pack
            // with status 0 and rethrown wrapped, so saveOrUpdate is not reached for this order.
            compCalcValoresVenda.calcularValoresPedido(
                    new InputCalcPedido(pedido),
                    opFat,
                    getOpcoesContabeis(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
        // Stock reservation and purchase needs run only for orders that liberarPedidos reports as
        // released; billing options are fetched again here instead of reusing opFat.
        if (liberarPedidos(pedido, p)) {
            reservarEstoqueGerarNecessidade(pedido, getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }

    /**
     * Replaces a non-null delivery address with a new Endereco holding only the eight copied
     * fields, so fields not copied here are dropped from the order; a null address is left as is.
     */
    private void createEnderecoEntregaPedido(Pedido aux) {
        if (aux.getEnderecoEntrega() != null) {
            //<editor-fold defaultstate="collapsed" desc="criar endereco de entrega do pedido">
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
            //</editor-fold>
        }
    }

    /**
     * Returns 1 when the order bills to the company's default NFCe billing unit; otherwise returns
     * the client's own billing consumer type. The earlier null check ensures the unit is set,
     * while its client and billing data are dereferenced directly.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return (short) 1;
        } else {
            return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
        }
    }

    /**
     * The helper bean is looked up from the application context on every call rather than
     * injected.
     */
    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * Starts from the validator's released flag and then lets error codes override it: codes 1 or
     * 3 force release and code 2 forces a block, and both cases set pack status 99 with the joined
     * item observations. A still-blocked order gets one more chance through a stored release for
     * its billing unit and total.
     */
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {
        OpcoesFaturamento op = getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getOpcoesFinanceiras(ped.getEmpresa());
        ValidacaoPedidoItem val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, null, EnumValidacaoPedido.PEDIDO, op.getConfValidacaoPedidos());
        boolean res = val.isLiberado();
        String st = "";
        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            // Observations are joined with ". " after each one; for example, items "A" and "B"
            // give "A. B. ".
            st += iten.getObservacao() + ". ";
        }
        // Code 2 is checked only when neither 1 nor 3 is present; when none of the three appears,
        // the pack status is untouched and res keeps the validator's value.
        if (val.contemErro((short) 1)
                || val.contemErro((short) 3)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = true;
        } else {
            if (val.contemErro((short) 2)) {
                pa.setObservacao(st);
                pa.setStatus((short) 99);
                res = false;
            }
        }
        if (!res) {
            res = verificaLibPedido(ped, pa);
        }
        return res;
    }

    /**
     * Looks up a release matching the order's billing unit and total value. When one exists it is
     * marked used (liberacaoUtilizada 1), linked to this order and saved, and the order counts as
     * released; otherwise the method returns false.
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
     * Returns 0 when the company does not work with order reservations or the order's situation
     * blocks reservation (bloqueioReservaEstoque 1), and 1 otherwise; an order without a situation
     * reserves whenever the company option is affirmative.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(final Pedido aux, final OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return (short) 0;
        }
        if (ToolMethods.isNotNull(aux.getSituacaoPedido())
                && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), (short) 1)) {
            return (short) 0;
        }
        return (short) 1;
    }

    private void reservarEstoqueGerarNecessidade(final Pedido ped, final OpcoesFaturamento op) throws ExceptionInvalidState {
        EnumConstantsMentorSimNao criarNec = EnumConstantsMentorSimNao.get(op.getCriarNecessidadeCompra());
        // The purchase-need situation and cost center are read only when need creation is SIM and
        // purchase options exist; otherwise both reach servicePedido as null.
        SituacaoNecessidadeCompra sitNec = null;
        CentroCusto cc = null;
        if (criarNec == EnumConstantsMentorSimNao.SIM) {
            OpcoesCompraSuprimentos opCompra = getOpcoesCompraSuprimentos(ped.getEmpresa());
            if (opCompra != null) {
                sitNec = opCompra.getSituacaoNecessidadeCadastro();
                cc = opCompra.getCentroCustoNecessidadeCompra();
            }
        }
        servicePedido.reservarGerarNecCompra(ped, criarNec, op.getSituacaoPedidosNecessidade(), ped.getUsuario(), cc, sitNec, op.getCentroEstoqueReserva(), EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }

    /**
     * The one public option getter; it and the private ones below forward to sharedData for the
     * given company.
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

    /**
     * Uses the group-company accounting options, the same source passed to title generation above.
     */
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
