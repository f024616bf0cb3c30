/*
 * Converts a JSON list of pre-sale orders into order entities, fills in defaults from each
 * company's billing and NFC-e options, creates titles, computes sale values, checks release and
 * reserves stock, then saves each order and returns one sync result per order. Data flows from
 * savePedidos to sincronizaPedidos, which calls processaPedidoSincronizado and then saves.
 * processaPedidoSincronizado ends in liberarPedidos, which may fall back to verificaLibPedido, and
 * stock is reserved only when release succeeds. Each order's PackObjectsSinc carries status and
 * observation across these calls, and company options come from getSharedData.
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
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV6;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service with no per-call state in its fields. Every order and result object is passed
 * through the method parameters.
 */
@Deprecated
@Service
public class ServiceBuildNFCePedidoV6 extends ServiceGenericImpl {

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
     * Each array element becomes one DTOPedidoV6, and the returned list holds one result per
     * element in the same order.
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase {
        List<DTOPedidoV6> liberacoes = ToolJson.readJsonList(data, DTOPedidoV6.class);
        return sincronizaPedidos(liberacoes);
    }

    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV6> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedidoV6 pedLocal : pedidos) {
            Pedido ped = servicePedido.buildToEntity(pedLocal);
            PackObjectsSinc p = new PackObjectsSinc();
            // Processing runs before saveOrUpdate so that defaults, titles, values and release are
            // set on what gets stored. Nothing here catches exceptions, so a throw stops the loop.
            // Orders earlier in the list have already passed saveOrUpdate, and no list is
            // returned.
            processaPedidoSincronizado(ped, p);
            ped = servicePedido.saveOrUpdate(ped);
            // Identifier and serial are read from the entity returned by saveOrUpdate, not from
            // the one that was built.
            p.setIdObjectMentor(ped.getIdentificador());
            // The status and observation set here replace any that processing set, except the
            // status 99 and observation from liberarPedidos. This line is only reached when
            // processing did not throw.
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
     * Step order matters. Items and payments are linked before titles are generated, values are
     * computed before release is checked, and release gates stock reservation.
     */
    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getSharedData().getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getSharedData().getOpcoesNFCe(pedido.getEmpresa());
        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        // The flag is decided once for the whole order and copied to every grade row further down.
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }
        // If neither the order nor the NFC-e options supply a billing unit, processing stops with
        // E.ERP.1180.001 and the company.
        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", new Object[]{pedido.getEmpresa()}));
        }
        if (pedido.getTransportador() == null) {
            // A missing carrier defaults to the carrier in the client's billing data.
            pedido.setTransportador(pedido.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());
        }
        // Items are numbered from 1 in list order, so three items get 1, 2 and 3.
        int i = 1;
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // The stock center must be set on the item before the grade rows below copy it.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getSharedData().getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach(c -> {
                c.setItemPedido(itemPedido);
                c.setDataMovimentacao(pedido.getDataEmissao());
                c.setEmpresa(pedido.getEmpresa());
                c.setCentroEstoque(itemPedido.getCentroEstoque());
                // Each grade row gets the lot returned by findOrCreateLoteUnico for the item's
                // product.
                c.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(c.getItemPedido().getProduto()));
                c.setReservarEstoque(pedido.getReservarEstoque());
                // Physical movement is set only when reservation is 1 and the mode is
                // RESERVAR_BAIXA_EFETIVA. In every other case the row's existing value is kept.
                if ((ToolMethods.isEquals(c.getReservarEstoque(), Short.valueOf((short) 1)))
                        && ToolMethods.isEquals(Short.valueOf(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue()), pedido.getModoReservaEstoque())) {
                    c.setMovimentacaoFisica((short) 1);
                }
            });
            new HelperItemPedido().setOutrosValoresAcessoriosComplementares(itemPedido);
            itemPedido.setNrSequencial(i);
            i++;
        }
        pedido.setNrTotalItens(pedido.getItemPedido().size());
        pedido.getInfPagamentoPedido().forEach(a -> {
            a.setPedido(pedido);
            // The order takes its condition and means from the first entry, in iteration order,
            // that carries a condition. After that, later entries find it already set. Example:
            // with entries A (condition X) and B (none), the order gets X from A, and B then
            // receives X and X's means.
            if (a.getPedido().getCondicoesPagamento() == null) {
                a.getPedido().setCondicoesPagamento(a.getCondicoesPagamento());
                a.getPedido().setMeioPagamento(a.getMeioPagamento());
            }
            // Entries without their own condition take the order's, and that condition's payment
            // means. This depends on the block above having run first for the same entry.
            if (a.getCondicoesPagamento() == null) {
                a.setCondicoesPagamento(pedido.getCondicoesPagamento());
                if (a.getCondicoesPagamento() != null) {
                    a.setMeioPagamento(a.getCondicoesPagamento().getMeioPagamento());
                }
            }
        });
        // Titles are generated unless the situation is absent or says NAO_GERAR_TITULOS. A null
        // situation goes to the else branch.
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido())
                && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), Short.valueOf(EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue()))) {
            try {
                Context.get(CompGeracaoTitulos.class)
                        .gerarTitulosPedPreVenda(pedido, getSharedData().getOpcoesFinanceiras(pedido.getEmpresa()), getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
            } catch (ExceptionTitulo | ExceptionInvalidData e) {
                e.printStackTrace();
                p.setObservacao(e.getMessage());
                p.setStatus((short) 0);
                getLogger().error(e);
                throw new ExceptionErroProgramacao(e.getMessage(), e);
            }
        } else {
            // When titles are not generated, any titles already attached to the payment entries
            // are removed.
            pedido.getInfPagamentoPedido().forEach(a -> a.getTitulos().clear());
        }
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), Short.valueOf((short) 1))) {
            // The mutant installments are copied only when the condition's condMutante is 1.
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }
        // Runs after titles and before value calculation, replacing the received delivery address
        // with a new object.
        createEnderecoEntregaPedido(pedido);
        pedido.setMoeda(opFat.getMoeda());
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));
        // Any exception from the calculation, including checked ExceptionBase ones, is wrapped the
        // same way as title errors.
        try {
            compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(pedido), opFat,
                    getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
        if (liberarPedidos(pedido, p)) {
            // Billing options are fetched again from shared data rather than reusing opFat.
            reservarEstoqueGerarNecessidade(pedido, getSharedData().getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }

    /**
     * With no delivery address this does nothing. Otherwise the order gets a new Endereco with
     * only these eight fields copied, and any other field stays at its default.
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
     * An order billed to the NFC-e options' default unit gets consumer type 1. Any other order
     * uses the type from the client's billing data.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(getSharedData().getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return (short) 1;
        }
        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    /**
     * Choosing the stock center is handed to the HelperCentroEstoque bean fetched from the
     * application context on each call.
     */
    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * Starts from the validator's isLiberado result for a PRE_VENDA check, passing null as the
     * fourth argument. Error codes 1 or 3 force true and code 2 forces false, and both cases set
     * status 99 with the joined observations. Example: not released and only code 2 gives false,
     * so verificaLibPedido gets the final say. With code 1, true is returned without looking up a
     * release.
     */
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {
        OpcoesFaturamento op = getSharedData().getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getSharedData().getOpcoesFinanceiras(ped.getEmpresa());
        ValidacaoPedidoItem val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, null, EnumValidacaoPedido.PRE_VENDA, op.getConfValidacaoPedidos());
        boolean res = val.isLiberado();
        String st = "";
        // Observations are joined with ". " after each one, so "A" and "B" give "A. B. ". The text
        // is used only when one of the error codes below is present.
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
     * Looks for a release matching the order's billing unit and total value. The total was
     * computed earlier by calcularValoresPedido. If one is found, it is marked used, linked to
     * this order and saved before true is returned.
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
     * Returns 0 when the billing options do not enable stock reservation or when the order's
     * situation has bloqueioReservaEstoque equal to 1, and 1 otherwise.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return (short) 0;
        }
        if (ToolMethods.isNotNull(aux.getSituacaoPedido())
                && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), Short.valueOf((short) 1))) {
            return (short) 0;
        }
        return (short) 1;
    }

    private void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op) throws ExceptionInvalidState {
        EnumConstantsMentorSimNao criarNec = EnumConstantsMentorSimNao.get(op.getCriarNecessidadeCompra());
        SituacaoNecessidadeCompra sitNec = null;
        CentroCusto cc = null;
        // The purchase-need situation and cost center are loaded only when the option is SIM and
        // purchase options exist. Otherwise both go to the call as null.
        if (criarNec == EnumConstantsMentorSimNao.SIM) {
            OpcoesCompraSuprimentos opCompra = getSharedData().getOpcoesCompraSuprimentos(ped.getEmpresa());
            if (opCompra != null) {
                sitNec = opCompra.getSituacaoNecessidadeCadastro();
                cc = opCompra.getCentroCustoNecessidadeCompra();
            }
        }
        // The reservation center and reservation type come from the billing options passed in, and
        // the type is converted through its enum's get.
        servicePedido.reservarGerarNecCompra(ped, criarNec, op.getSituacaoPedidosNecessidade(), ped.getUsuario(), cc, sitNec, op.getCentroEstoqueReserva(), EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }
}
