/*
 * Takes a JSON list of NFCe orders, turns each into a Pedido entity and completes it with the
 * company's billing, stock and financial options, then saves it and returns one sync result per
 * order. savePedidos parses the data and hands it to sincronizaPedidos. For each order,
 * processaPedidoSincronizado builds the items, then the payments and titles, calculates the
 * values, checks the release rules and, when released, reserves stock. One PackObjectsSinc per
 * order is passed through these steps and collects the status and note sent back. Any failure on
 * one order throws and ends the whole batch.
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
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV10;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service. Its collaborators are injected, and company options come from getSharedData() of
 * the generic base service.
 */
@Service
public class ServiceBuildNFCePedidoV10 extends ServiceGenericImpl {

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
    ServiceNFCeControleCaixaImpl serviceNFCeControleCaixa;

    /**
     * =====================================PEDIDOS==========================================
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase{
        // The whole payload is parsed before any order is touched, so a malformed payload fails
        // before anything is saved.
        List<DTOPedidoV10> liberacoes = ToolJson.readJsonList(data, DTOPedidoV10.class);
        return sincronizaPedidos(liberacoes);
    }

    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV10> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        PackObjectsSinc p;
        // Orders are handled in list order. An exception on any order ends the loop, and the
        // results built so far are not returned.
        for (DTOPedidoV10 pedLocal : pedidos) {
            String serialForSincControleCaixa = pedLocal.getNfceControleCaixaSerialForSinc();
            NFCeControleCaixa caixa = null;
            // The cash register is looked up only when a serial was sent. Otherwise caixa stays
            // null and the order is saved without a register.
            if (ToolMethods.isStrWithData(serialForSincControleCaixa)) {
                caixa = serviceNFCeControleCaixa.getBySerial(serialForSincControleCaixa);
            }

            Pedido ped;
            // When the order already has an ERP identifier, the stored order is loaded and the DTO
            // is merged into it. The register is cleared on the stored copy before the merge and
            // set afterwards, so the stored register never survives the merge: the one just looked
            // up, or null, always wins.
            if (ToolMethods.isWithData(pedLocal.getIdentificadorERP())) {
                Pedido base = servicePedido.get(pedLocal.getIdentificadorERP());
                base.setNfceControleCaixa(null);
                ped = servicePedido.buildToEntity(pedLocal, base);
                ped.setNfceControleCaixa(caixa);
            } else {
                ped = servicePedido.buildToEntity(pedLocal);
                ped.setNfceControleCaixa(caixa);
            }
            // Detaching a persisted order from the Hibernate session keeps the many changes made
            // during processing from being flushed automatically before the explicit saveOrUpdate
            // below.
            if (ped.getIdentificador() != null) {
                servicePedido.getGenericDao().getSession().evict(ped);
            }
            try {
                p = new PackObjectsSinc();
                // Processing runs before saving. It may mark p with status 99 and a validation
                // note, or with status 0 just before it throws.
                processaPedidoSincronizado(ped, p);
                ped = servicePedido.saveOrUpdate(ped);
                servicePedido.flushData();

                p.setIdObjectMentor(ped.getIdentificador());
                // Status 99 means validation raised issues. That status and its note are kept, and
                // any other order is reported as synchronized with status 1.
                if (!ToolMethods.isEquals(p.getStatus(), (short) 99)) {
                    p.setStatus((short) 1);
                    p.setObservacao("Pedido sincronizado.");
                }
                p.setSerialObjetoOrigem(ped.getSerialForSync());
            } catch (Exception ex) {
                // Every exception from processing, saving or flushing is wrapped here, including
                // those already wrapped further down. The message parameters are the billing unit,
                // the issue date, the total rounded to two decimals, and all chained causes.
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1180.006", new Object[]{String.valueOf(ped.getUnidadeFatCliente()),
                        ToolDate.dateToStr(ped.getDataEmissao()), ToolFormatter.arrredondarNumero(ped.getValorTotal(), 2), UtilException.getAllCauses(ex)}));
            }
            listRet.add(p);
        }
        return listRet;
    }


    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getSharedData().getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getSharedData().getOpcoesNFCe(pedido.getEmpresa());

        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        // The reservation flag must be set before buildItensPedido, which copies it onto every
        // grade line.
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));

        // An order without a billing unit falls back to the NFCe default unit. If that is also
        // empty, the order is rejected with E.ERP.1180.001.
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }
        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", new Object[]{pedido.getEmpresa()}));
        }
        if (pedido.getTransportador() == null) {
            // A missing carrier is taken from the billing data of the unit's client.
            pedido.setTransportador(pedido.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());
        }

        buildItensPedido(pedido);

        // The item count is taken after buildItensPedido so that it matches the list that was just
        // numbered.
        pedido.setNrTotalItens(pedido.getItemPedido().size());
        // Payments and titles are built before the value calculation and before the release check.
        buildInfPagPedido(pedido, p);

        // Only a payment condition flagged as mutable (1) copies its instalments onto the order.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), (short) 1)) {
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }
        createEnderecoEntregaPedido(pedido);
        pedido.setMoeda(opFat.getMoeda());
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));


        try {
            // The calculation uses the order as built so far. On failure, p gets status 0 and the
            // error message, the error is logged, and it is rethrown as a programming error.
            compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(pedido),
                    opFat,
                    getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
        // Stock is reserved, and purchase needs are created, only when liberarPedidos reports the
        // order as released.
        if (liberarPedidos(pedido, p)) {
            reservarEstoqueGerarNecessidade(pedido, getSharedData().getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }

    /**
     * Every payment entry is linked to the order. If the order has no payment condition, it takes
     * the condition and payment means of the first entry. Later entries no longer trigger this,
     * because the order's condition is then set. An entry without its own condition inherits the
     * order's, and takes that condition's payment means, when there is one.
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
     * Titles are generated only when the order has a situation and that situation does not say
     * NAO_GERAR_TITULOS. An order without a situation goes to the else branch.
     */
    private void gerarTitulosPedido(Pedido pedido, PackObjectsSinc p) {
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido())
                && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
            try {
                // A title or invalid-data error is recorded on p with status 0 and then rethrown.
                // The outer catch in sincronizaPedidos wraps it once more.
                Context.get(CompGeracaoTitulos.class).gerarTitulosPedPreVenda(pedido, getSharedData().getOpcoesFinanceiras(pedido.getEmpresa()), getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
            } catch (ExceptionTitulo | ExceptionInvalidData e) {
                e.printStackTrace();
                p.setObservacao(e.getMessage());
                p.setStatus((short) 0);
                getLogger().error(e);
                throw new ExceptionErroProgramacao(e.getMessage(), e);
            }
        } else {
            // When no titles are generated, each payment entry's title list is emptied, so titles
            // sent from the client are not saved.
            pedido.getInfPagamentoPedido().forEach(a -> {
                a.getTitulos().clear();
            });
        }
    }

    /**
     * Items are numbered from 1 in list order, so three items get 1, 2 and 3 as nrSequencial,
     * whatever numbers they arrived with.
     */
    private void buildItensPedido(Pedido pedido) {
        int i = 1;
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // The stock centre is resolved per item before the grade loop, because each grade line
            // copies it.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getSharedData().getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach(c -> {
                c.setItemPedido(itemPedido);
                c.setDataMovimentacao(pedido.getDataEmissao());
                c.setEmpresa(pedido.getEmpresa());
                c.setCentroEstoque(itemPedido.getCentroEstoque());
                // Each grade line gets the single lot of its product, which the lot service finds
                // or creates.
                c.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(c.getItemPedido().getProduto()));
                c.setReservarEstoque(pedido.getReservarEstoque());
                // Grade lines are flagged for physical movement (1) only when reservation is on
                // and the mode is RESERVAR_BAIXA_EFETIVA. In other cases the flag is left as
                // received.
                if (ToolMethods.isEquals(c.getReservarEstoque(), (short) 1)) {
                    if (ToolMethods.isEquals(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue(), pedido.getModoReservaEstoque())) {
                        c.setMovimentacaoFisica((short) 1);
                    }
                }
            });

            // Accessory values are filled in by the helper only when the item has no promotional
            // discount, meaning a discount that is null or zero.
            if (itemPedido.getValorDescontoPromocional() == null || itemPedido.getValorDescontoPromocional() == 0) {
                new HelperItemPedido().setOutrosValoresAcessoriosComplementares(itemPedido);
            }
            // A discount flag that is affirmative but has a zero informed percentage is switched
            // off (0).
            if (ToolMethods.isAffirmative(itemPedido.getDescontoItem())) {
                if (itemPedido.getPercDescontoItemInf() == 0) {
                    itemPedido.setDescontoItem((short) 0);
                }
            }
            itemPedido.setNrSequencial(i);
            i++;
        }
    }

    /**
     * The delivery address is replaced by a new Endereco that carries only these eight fields, so
     * the incoming address object itself is not kept on the order.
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

    private Short getTipoConsumidorPedido(Pedido aux) {
        // When the order uses the NFCe default billing unit, the consumer type is 1. Otherwise it
        // is taken from the client's billing data.
        if (ToolMethods.isEquals(getSharedData().getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return 1;
        }
        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        // The helper bean is fetched from the application context on every call, which means once
        // per item.
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * =================================LIBERACAO PEDIDO =====================================================================================
     */

    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {
        boolean res;
        OpcoesFaturamento op = getSharedData().getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getSharedData().getOpcoesFinanceiras(ped.getEmpresa());
        ValidacaoPedidoItem val = new ValidacaoPedidoItem();
        // Validation runs in PRE_VENDA mode with the company's configured validation settings.
        // isLiberado gives the first answer, which the error levels below can override.
        val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, val, EnumValidacaoPedido.PRE_VENDA, op.getConfValidacaoPedidos());
        res = val.isLiberado();
        String st = "";
        // Every item observation is joined with ". ". For example, observations A and B become "A.
        // B. ".
        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            st += iten.getObservacao() + ". ";
        }
        // Level 1 is checked first. Any level 1 error gives status 99 and still counts as
        // released, even when level 2 or level 3 errors are also present. Level 2 or 3 errors
        // without level 1 give status 99 and not released.
        if (val.contemErro((short) 1)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = true;
        } else if (val.contemErro((short) 2) || val.contemErro((short) 3)) {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = false;
        }
        // An order that is still not released gets a second chance through a stored manual release
        // that matches it.
        if (!res) {
            res = verificaLibPedido(ped);
        }
        return res;
    }

    private boolean verificaLibPedido(Pedido ped) {
        // A release is searched for by billing unit and order total. The first match is marked as
        // used, linked to this order and saved, and the order then counts as released.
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
     * Returns 0 when the company does not work with order stock reservation, or when the order's
     * situation blocks reservation (1). In every other case it returns 1.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return 0;
        } else if (aux.getSituacaoPedido() != null && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), (short) 1)) {
            return (short) 0;
        }
        return (short) 1;
    }

    private void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op) throws ExceptionInvalidState {
        // The purchase-need situation and cost centre are read only when need creation is SIM and
        // purchase options exist. Otherwise both are passed on as null.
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
        // Reservation and need creation are delegated to the order service. It receives the
        // situation of orders that create needs, the reservation stock centre and the reservation
        // type taken from the billing options.
        servicePedido.reservarGerarNecCompra(
                ped, criarNec,
                op.getSituacaoPedidosNecessidade(), ped.getUsuario(),
                cc, sitNec, op.getCentroEstoqueReserva(), EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }

}
