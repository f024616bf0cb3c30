/*
 * Turns a JSON list of point-of-sale orders into saved Pedido entities and returns one
 * PackObjectsSinc result per order. Each DTO is converted, linked to its cash-register control,
 * then completed in a fixed order: stock-reservation flag, billing unit and carrier defaults,
 * items, payment info and receivables, delivery address, consumer type, value calculation, release
 * validation and, if released, stock reservation. Only after that is the order saved and flushed.
 * The result object is shared through these steps: validation may set status 99, and error paths
 * set 0 before throwing. Any exception stops the whole batch, so orders after the failing one are
 * not processed.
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
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV8;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildNFCePedidoV8 extends ServiceGenericImpl {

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
     * Parses the JSON array into DTOs and syncs them. Results come back in input order, one per
     * order, unless an exception ends the batch.
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase {
        List<DTOPedidoV8> liberacoes = ToolJson.readJsonList(data, DTOPedidoV8.class);
        return sincronizaPedidos(liberacoes);
    }

    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV8> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedidoV8 pedLocal : pedidos) {
            // The serial is looked up here and cleared on the DTO before conversion. The register
            // found is assigned after conversion, so a null or empty serial leaves the order with
            // no register.
            String serialForSincControleCaixa = pedLocal.getNfceControleCaixaSerialForSinc();
            NFCeControleCaixa caixa = null;
            if (ToolMethods.isStrWithData(serialForSincControleCaixa)) {
                caixa = serviceNFCeControleCaixa.getBySerial(serialForSincControleCaixa);
            }
            pedLocal.setNfceControleCaixaSerialForSinc(null);
            Pedido ped = servicePedido.buildToEntity(pedLocal);
            // A converted order that already has an identifier is detached from the Hibernate
            // session. The changes made while processing are then written through saveOrUpdate
            // below.
            if (ped.getIdentificador() != null) {
                servicePedido.getGenericDao().getSession().evict(ped);
            }
            ped.setNfceControleCaixa(caixa);
            try {
                PackObjectsSinc p = new PackObjectsSinc();
                processaPedidoSincronizado(ped, p);
                ped = servicePedido.saveOrUpdate(ped);
                servicePedido.flushData();
                p.setIdObjectMentor(ped.getIdentificador());
                // Status 99 comes from liberarPedidos when validation reported errors and is kept
                // so the client sees those observations. Any other status becomes 1.
                if (!ToolMethods.isEquals(p.getStatus(), (short) 99)) {
                    p.setStatus((short) 1);
                    p.setObservacao("Pedido sincronizado.");
                }
                p.setSerialObjetoOrigem(ped.getSerialForSync());
                listRet.add(p);
            } catch (Exception ex) {
                // Any failure, including the ExceptionErroProgramacao thrown inside processing, is
                // wrapped with the billing unit, emission date, total rounded to two places and
                // all causes. Because this exits the loop, later orders are not synced.
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1180.006", new Object[]{String.valueOf(ped.getUnidadeFatCliente()), ToolDate.dateToStr(ped.getDataEmissao()), ToolFormatter.arrredondarNumero(ped.getValorTotal(), 2), UtilException.getAllCauses(ex)}));
            }
        }
        return listRet;
    }

    /**
     * Step order matters. The reservation flag must be set before buildItensPedido copies it into
     * each grade entry. The billing unit must be resolved before the carrier, consumer type and
     * release lookups read it.
     */
    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getSharedData().getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getSharedData().getOpcoesNFCe(pedido.getEmpresa());
        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }
        // Raised when neither the DTO nor the NFC-e options supply a billing unit. Later steps
        // dereference it.
        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", new Object[]{pedido.getEmpresa()}));
        }
        if (pedido.getTransportador() == null) {
            pedido.setTransportador(pedido.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());
        }
        buildItensPedido(pedido);
        // Set after buildItensPedido, so it equals the size of the item list.
        pedido.setNrTotalItens(pedido.getItemPedido().size());
        buildInfPagPedido(pedido, p);
        // Only a mutante condition (value 1) has its installments copied onto the order.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), Short.valueOf((short) 1))) {
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }
        createEnderecoEntregaPedido(pedido);
        pedido.setMoeda(opFat.getMoeda());
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));
        try {
            // Uses the item values, payment data and consumer type prepared above. A failure marks
            // the result with status 0 and is rethrown.
            compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(pedido), opFat, getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
        // Stock is reserved, and purchase needs generated, only when the order counts as released.
        if (liberarPedidos(pedido, p)) {
            reservarEstoqueGerarNecessidade(pedido, getSharedData().getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }

    /**
     * Links each payment entry to the order and fills in missing conditions in list order, then
     * generates receivables. Example: order without a condition, entries A (condition X) then B
     * (none). A gives X and its payment method to the order, and B then inherits X and X's payment
     * method. With B first, B copies its null condition to the order and stays without one.
     */
    private void buildInfPagPedido(Pedido pedido, PackObjectsSinc p) {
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
        gerarTitulosPedido(pedido, p);
    }

    /**
     * Receivables are generated only when the order has a situation whose NFC-e financial setting
     * is not NAO_GERAR_TITULOS. Otherwise, any titles already on the payment entries are cleared.
     * Title or invalid-data errors set status 0 and are rethrown.
     */
    private void gerarTitulosPedido(Pedido pedido, PackObjectsSinc p) {
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido()) && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), Short.valueOf(EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue()))) {
            try {
                Context.get(CompGeracaoTitulos.class).gerarTitulosPedPreVenda(pedido, getSharedData().getOpcoesFinanceiras(pedido.getEmpresa()), getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
            } catch (ExceptionTitulo | ExceptionInvalidData e) {
                e.printStackTrace();
                p.setObservacao(e.getMessage());
                p.setStatus((short) 0);
                getLogger().error(e);
                throw new ExceptionErroProgramacao(e.getMessage(), e);
            }
        } else {
            pedido.getInfPagamentoPedido().forEach(a -> a.getTitulos().clear());
        }
    }

    /**
     * Numbers items sequentially from 1 in list order. Each grade entry gets the order's emission
     * date, company and reservation flag, the item's stock centre and the product's single
     * manufacturing lot.
     */
    private void buildItensPedido(Pedido pedido) {
        int i = 1;
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // The stock centre is set on the item first, because the grade entries below copy it.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getSharedData().getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach(c -> {
                c.setItemPedido(itemPedido);
                c.setDataMovimentacao(pedido.getDataEmissao());
                c.setEmpresa(pedido.getEmpresa());
                c.setCentroEstoque(itemPedido.getCentroEstoque());
                c.setLoteFabricacao(this.serviceLoteFabricacao.findOrCreateLoteUnico(c.getItemPedido().getProduto()));
                c.setReservarEstoque(pedido.getReservarEstoque());
                // Physical movement is forced to 1 only when stock is reserved and the reservation
                // mode is RESERVAR_BAIXA_EFETIVA. Otherwise the received value is kept.
                if (ToolMethods.isEquals(c.getReservarEstoque(), Short.valueOf((short) 1)) && ToolMethods.isEquals(Short.valueOf(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue()), pedido.getModoReservaEstoque())) {
                    c.setMovimentacaoFisica((short) 1);
                }
            });
            (new HelperItemPedido()).setOutrosValoresAcessoriosComplementares(itemPedido);
            itemPedido.setNrSequencial(i);
            i++;
        }
    }

    /**
     * Replaces the delivery address with a new Endereco holding only the listed fields. Any other
     * field of the received address is not carried over.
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
     * Returns 1 when the order uses the NFC-e default billing unit. Otherwise it returns the
     * consumer type from the client's billing data.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(getSharedData().getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return (short) 1;
        }
        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    /**
     * The helper bean is fetched from the Spring context on every call, once per item.
     */
    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * Validates the order as PRE_VENDA. A type 1 error forces release and sets status 99. Type 2
     * or 3 errors block release and also set status 99, with type 1 checked first if several
     * occur. With no such errors, the validator's own verdict stands. When not released, a stored
     * manual release is tried.
     */
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {
        OpcoesFaturamento op = getSharedData().getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getSharedData().getOpcoesFinanceiras(ped.getEmpresa());
        ValidacaoPedidoItem val = new ValidacaoPedidoItem();
        val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, val, EnumValidacaoPedido.PRE_VENDA, op.getConfValidacaoPedidos());
        boolean res = val.isLiberado();
        // Joins each item observation followed by ". ". For example, observations "A" and "B" give
        // "A. B. ".
        String st = "";
        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            st = st + iten.getObservacao() + ". ";
        }
        if (val.contemErro((short) 1)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = true;
        } else if (val.contemErro((short) 2) || val.contemErro((short) 3)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = false;
        }
        if (!res) {
            res = verificaLibPedido(ped);
        }
        return res;
    }

    /**
     * Looks up a release for the order's billing unit and total. When one is found, it is marked
     * as used, linked to this order and saved, and the order counts as released.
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

    /**
     * Returns 0 when the billing options do not enable order reservation or the order's situation
     * blocks reservation (value 1), and 1 otherwise.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return (short) 0;
        }
        if (aux.getSituacaoPedido() != null && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), Short.valueOf((short) 1))) {
            return (short) 0;
        }
        return (short) 1;
    }

    /**
     * The purchase-need situation and cost centre are read only when need creation is SIM and
     * purchasing options exist. Otherwise both are passed as null, along with the reservation
     * settings from the billing options.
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
