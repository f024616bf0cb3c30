/*
 * Converts a JSON array of NFC-e order DTOs into saved orders and returns one sync result per
 * order. savePedidos parses the text, and sincronizaPedidos turns each DTO into a Pedido.
 * processaPedidoSincronizado then fills it from the company's options: stock reservation, client
 * billing unit, per-item stock centres and lots, payment conditions, titles, delivery address,
 * currency, consumer type and computed values. Last, it runs release validation and, for a
 * released order, stock reservation with purchase-need generation. Each order is saved after
 * processing, and its result gets status 1 unless validation already set 99. Per-company options
 * come from getSharedData.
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
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV5;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service marked deprecated; all collaborators are injected except HelperCentroEstoque and
 * CompGeracaoTitulos, which are looked up from the application context when used.
 */
@Service
@Deprecated
public class ServiceBuildNFCePedidoV5 extends ServiceGenericImpl {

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
     * An exception thrown for any order ends the whole call, so no result list is returned even
     * though earlier orders in the array have already gone through saveOrUpdate.
     */
    public List<PackObjectsSinc> savePedidos(String data) throws ExceptionBase {

        List<DTOPedidoV5> liberacoes = ToolJson.readJsonList(data, DTOPedidoV5.class);

        return sincronizaPedidos(liberacoes);

    }

    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedidoV5> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedidoV5 pedLocal : pedidos) {
            Pedido ped = this.servicePedido.buildToEntity(pedLocal);
            PackObjectsSinc p = new PackObjectsSinc();
            // Processing runs before the save, so the defaults, computed values and release link
            // set here are part of what is saved.
            processaPedidoSincronizado(ped, p);
            ped = servicePedido.saveOrUpdate(ped);
            // The identifier is read from the instance returned by saveOrUpdate, not from the
            // unsaved one.
            p.setIdObjectMentor(ped.getIdentificador());
            // Status 1 is set only after a successful save, and not over a 99 status set during
            // release validation.
            if (!ToolMethods.isEquals(p.getStatus(), (short) 99)) {
                p.setStatus((short) 1);
                p.setObservacao("Pedido sincronizado.");
            }
            p.setSerialObjetoOrigem(ped.getSerialForSync());
            listRet.add(p);
        }
        return listRet;
    }

    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        // opFat is read once here and reused for the reservation mode, the reservation flag and
        // the currency.
        OpcoesFaturamento opFat = getSharedData().getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getSharedData().getOpcoesNFCe(pedido.getEmpresa());

        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));

        // A client unit sent in the DTO wins; the NFC-e default is used only as a fallback, and if
        // both are null the E.ERP.1180.001 error is thrown with the company.
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }

        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                    "E.ERP.1180.001",
                    new Object[]{pedido.getEmpresa()}
            ));
        }

        /*Processa Itens*/
        int i = 1;
        // Items are numbered in list order from 1, so three items get sequence numbers 1, 2 and 3
        // and nrTotalItens becomes 3.
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // The stock centre must be set on the item before the grade loop, because each grade
            // entry copies it from the item.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getSharedData().getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));

            itemPedido.getGradeItemPedido().forEach(c -> {
                        c.setItemPedido(itemPedido);
                        c.setDataMovimentacao(pedido.getDataEmissao());
                        c.setEmpresa(pedido.getEmpresa());
                        c.setCentroEstoque(itemPedido.getCentroEstoque());
                        // One lot per product is found or created through the lot service, and
                        // every grade entry of the same product goes through that call.
                        c.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(c.getItemPedido().getProduto()));
                        c.setReservarEstoque(pedido.getReservarEstoque());
                        // Physical movement is set only when the order reserves stock (flag 1) and
                        // the reservation mode is RESERVAR_BAIXA_EFETIVA; otherwise the entry's
                        // existing value is left unchanged.
                        if (ToolMethods.isEquals(c.getReservarEstoque(), Short.valueOf((short) 1)) && ToolMethods.isEquals(Short.valueOf(EnumConstOpFatResEstoquePed.RESERVAR_BAIXA_EFETIVA.getValue()), pedido.getModoReservaEstoque())) {
                            c.setMovimentacaoFisica((short) 1);
                        }
                    }
            );
            new HelperItemPedido().setOutrosValoresAcessoriosComplementares(itemPedido);
            itemPedido.setNrSequencial(i++);
        }
        pedido.setNrTotalItens(pedido.getItemPedido().size());
        // Order matters: the first entry carrying a condition fills the order's empty condition.
        // Later entries without one then inherit it and take its payment method.
        pedido.getInfPagamentoPedido().forEach(a -> {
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

        // Titles are generated unless the situation says NAO_GERAR_TITULOS; with no situation at
        // all the else branch runs and every payment entry's titles are cleared.
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido()) && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), Short.valueOf(EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue()))) {
            try {
                Context.get(CompGeracaoTitulos.class).gerarTitulosPedPreVenda(pedido, getSharedData().getOpcoesFinanceiras(pedido.getEmpresa()), getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
            } catch (ExceptionTitulo | ExceptionInvalidData e) {
                // Title and invalid-data errors set status 0 with the message on the result, then
                // are rethrown wrapped in ExceptionErroProgramacao, which stops the whole sync.
                e.printStackTrace();
                p.setObservacao(e.getMessage());
                p.setStatus((short) 0);
                getLogger().error(e);
                throw new ExceptionErroProgramacao(e.getMessage(), e);
            }
        } else {
            pedido.getInfPagamentoPedido().forEach(a -> {
                a.getTitulos().clear();
            });
        }

        // Reads condicoesPagamento, from the DTO or from a payment entry above; a null one is
        // skipped.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), Short.valueOf((short) 1))) {
            // With a mutant condition (condMutante 1), its installment list is copied onto the
            // order.
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }
        // Runs only after the payment and title steps, and replaces any delivery address with a
        // new Endereco.
        createEnderecoEntregaPedido(pedido);
        pedido.setMoeda(opFat.getMoeda());
        // Safe to call only after the null check above, because getTipoConsumidorPedido
        // dereferences the client unit.
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));
        try {
            // Any exception from the value calculation is handled the same way as a title error:
            // status 0, message, log, then rethrow as ExceptionErroProgramacao.
            compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(pedido), opFat, getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
        /*Libera Pedido*/
        // Reservation runs last, after values and release, only for a released order, using
        // freshly read billing options.
        if (liberarPedidos(pedido, p)) {
            reservarEstoqueGerarNecessidade(pedido, getSharedData().getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }

    /**
     * Copies the eight listed fields into a new Endereco; any other field of the sent address is
     * not carried over, and a null address stays null.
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
     * The order's client unit is compared with the NFC-e default unit: a match gives consumer type
     * 1, and any other unit takes the type from its client's billing data.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(getSharedData().getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return (short) 1;
        }
        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    /**
     * Looks up HelperCentroEstoque from the context on each call, so one item costs one lookup.
     */
    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * Observations from all validation items are joined with ". " and go on the result only when
     * an error is found. With no error of type 1 or 3 and none of type 2, the result is
     * isLiberado. With an error of type 2 only, status becomes 99 and the result false. With an
     * error of type 1 or 3, status becomes 99 but the result is true, so reservation still runs.
     * Any false result then falls back to an existing release record.
     */
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {
        OpcoesFaturamento op = getSharedData().getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = getSharedData().getOpcoesFinanceiras(ped.getEmpresa());
        ValidacaoPedidoItem val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, null, EnumValidacaoPedido.PEDIDO, op.getConfValidacaoPedidos());

        boolean res = val.isLiberado();
        String st = "";

        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            st += iten.getObservacao() + ". ";
        }

        if (!val.contemErro((short) 1) && !val.contemErro((short) 3)) {
            if (val.contemErro((short) 2)) {
                pa.setObservacao(st);
                pa.setStatus((short) 99);
                res = false;
            }
        } else {
            pa.setObservacao(st);
            pa.setStatus((short) 99);
            res = true;
        }

        if (!res) {
            res = verificaLibPedido(ped, pa);
        }
        return res;
    }

    /**
     * Looks up a release by client unit and order total, so the total must already be computed, as
     * it is before this is called. When one is found, it is marked used, linked to this order and
     * saved, and the order counts as released.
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
     * Returns 0 when the billing options do not enable order reservation or the order's situation
     * blocks it (flag 1); in all other cases it returns 1, including when the order has no
     * situation.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return (short) 0;
        }
        if (ToolMethods.isNotNull(aux.getSituacaoPedido()) && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), Short.valueOf((short) 1))) {
            return (short) 0;
        }
        return (short) 1;
    }

    /**
     * The need situation and cost centre are filled only when the purchase-need option is SIM and
     * the company has purchase options; otherwise nulls are passed on along with the option value.
     */
    private void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op) throws ExceptionInvalidState {
        EnumConstantsMentorSimNao criarNec = EnumConstantsMentorSimNao.get(op.getCriarNecessidadeCompra());
        SituacaoNecessidadeCompra sitNec = null;
        CentroCusto cc = null;
        if (criarNec == EnumConstantsMentorSimNao.SIM) {
            OpcoesCompraSuprimentos opCompra = getSharedData().getOpcoesCompraSuprimentos(ped.getEmpresa());
            if(opCompra != null){
                sitNec = opCompra.getSituacaoNecessidadeCadastro();
                cc = opCompra.getCentroCustoNecessidadeCompra();
            }
        }
        // The order's situation for needs, the reservation stock centre and the reservation type
        // all come from the billing options passed in.
        servicePedido.reservarGerarNecCompra(
                ped, criarNec,
                op.getSituacaoPedidosNecessidade(),
                ped.getUsuario(), cc,
                sitNec,
                op.getCentroEstoqueReserva(), EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }

}
