/*
 * Turns a JSON array of order DTOs into saved Pedido entities and returns one PackObjectsSinc
 * result per order, in input order. Each order is built from its DTO and then filled in: billing
 * unit, item links, stock centers, lots, sequence numbers and payment entries. After that, titles
 * may be generated, sale values are computed and the order is validated for release; stock is
 * reserved only when it is released, and the entity is saved last. The pack's status and
 * observacao are set along the way: 1 at start, 99 when validation reports errors, and 0 when
 * title generation or value calculation fails.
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
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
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
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Deprecated
@Service
public class ServiceBuildNFCePedido extends ServiceGenericImpl {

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
     * Any exception from one order propagates out of the loop, so no list is returned for the
     * batch.
     */
    public List<PackObjectsSinc> savePedidos(final String data) throws ExceptionBase {
        List<DTOPedido> liberacoes = ToolJson.readJsonList(data, DTOPedido.class);
        return sincronizaPedidos(liberacoes);
    }

    /**
     * The pack starts as status 1 with a success message, and processing may overwrite both.
     * Saving happens after processing, so the identifier and sync serial in the pack come from the
     * saved entity.
     */
    private List<PackObjectsSinc> sincronizaPedidos(List<DTOPedido> pedidos) throws ExceptionBase {
        List<PackObjectsSinc> listRet = new LinkedList<>();
        for (DTOPedido pedLocal : pedidos) {
            Pedido ped = servicePedido.buildToEntity(pedLocal);
            PackObjectsSinc p = new PackObjectsSinc();
            p.setStatus((short) 1);
            p.setObservacao("Pedido sincronizado.");
            processaPedidoSincronizado(ped, p);
            ped = servicePedido.saveOrUpdate(ped);
            p.setIdObjectMentor(ped.getIdentificador());
            p.setSerialObjetoOrigem(ped.getSerialForSync());
            listRet.add(p);
        }
        return listRet;
    }

    private void processaPedidoSincronizado(Pedido pedido, PackObjectsSinc p) throws ExceptionBase {
        OpcoesFaturamento opFat = getSharedData().getOpcoesFaturamento(pedido.getEmpresa());
        NFCeOpcoes opcoesNFCe = getSharedData().getOpcoesNFCe(pedido.getEmpresa());
        pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
        // The reserve flag is set before the item loop because each grade entry copies it.
        pedido.setReservarEstoque(reservarEstoquePedidoBySituacaoAndOpcoes(pedido, opFat));

        // The NFC-e options supply the billing unit when the DTO brought none. If both are null,
        // the order fails with an error carrying the company.
        if (pedido.getUnidadeFatCliente() == null) {
            pedido.setUnidadeFatCliente(opcoesNFCe.getUnidadeFatCliente());
        }
        if (pedido.getUnidadeFatCliente() == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1180.001", new Object[]{pedido.getEmpresa()}));
        }
        // Items are numbered from 1 in list order; three items get 1, 2 and 3, and the total below
        // is the list size.
        int i = 1;
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            itemPedido.setPedido(pedido);
            // The stock center must be set on the item before its grade entries are walked,
            // because each entry copies it.
            itemPedido.setCentroEstoque(getCentroEstoque(pedido.getEmpresa(), getSharedData().getOpcoesEstoque(pedido.getEmpresa()), itemPedido, pedido.getUsuario()));
            itemPedido.getGradeItemPedido().forEach(c -> {
                c.setItemPedido(itemPedido);
                c.setDataMovimentacao(pedido.getDataEmissao());
                c.setEmpresa(pedido.getEmpresa());
                c.setCentroEstoque(itemPedido.getCentroEstoque());
                // Each grade entry gets the single lot found or created for the item's product.
                c.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(c.getItemPedido().getProduto()));
                c.setReservarEstoque(pedido.getReservarEstoque());
            });
            itemPedido.setNrSequencial(i);
            i++;
        }
        pedido.setNrTotalItens(pedido.getItemPedido().size());
        // The first payment entry that carries a condition fills the order's condition when the
        // order has none. An entry without a condition takes the order's condition, and its
        // payment method is then taken from it.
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
        // Titles are generated only when the order has a situation whose NFC-e finance flag
        // differs from NAO_GERAR_TITULOS. A null situation takes the else branch.
        if (ToolMethods.isNotNull(pedido.getSituacaoPedido())
                && !ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
            try {
                Context.get(CompGeracaoTitulos.class)
                        .gerarTitulosPedPreVenda(pedido, getSharedData().getOpcoesFinanceiras(pedido.getEmpresa()), getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
            } catch (Exception ex) {
                ex.printStackTrace();
                p.setObservacao(ex.getMessage());
                p.setStatus((short) 0);
                getLogger().error(ex);
                throw new ExceptionErroProgramacao(ex.getMessage(), ex);
            }
        } else {
            // Without title generation, any titles already attached to the payment entries are
            // dropped.
            pedido.getInfPagamentoPedido().forEach(a -> a.getTitulos().clear());
        }

        // Only a condition marked as mutating (flag 1) copies its installment plan onto the order.
        if (pedido.getCondicoesPagamento() != null && ToolMethods.isEquals(pedido.getCondicoesPagamento().getCondMutante(), (short) 1)) {
            pedido.setCondPagMut(pedido.getCondicoesPagamento().getParcelasMutante());
        }
        // Runs before saving so the order owns a fresh Endereco. Fields other than the eight
        // copied ones stay at the new object's defaults.
        createEnderecoEntregaPedido(pedido);
        pedido.setMoeda(opFat.getMoeda());
        // This call needs the final billing unit, so it comes after the fallback above.
        pedido.setTipoConsumidor(getTipoConsumidorPedido(pedido));
        try {
            // The total value computed here is what verificaLibPedido later uses to look up a
            // release, so this call must come before liberarPedidos.
            compCalcValoresVenda.calcularValoresPedido(new InputCalcPedido(pedido), opFat, getSharedData().getOpcoesContabeisGrEmp(pedido.getEmpresa()));
        } catch (Exception ex) {
            ex.printStackTrace();
            p.setObservacao(ex.getMessage());
            p.setStatus((short) 0);
            getLogger().error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
        // Stock reservation and purchase needs happen only for orders that end up released.
        if (liberarPedidos(pedido, p)) {
            reservarEstoqueGerarNecessidade(pedido, getSharedData().getOpcoesFaturamento(pedido.getEmpresa()));
        }
    }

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
     * Returns 1 when the order uses the NFC-e default billing unit. Otherwise it reads the
     * consumer type through the unit's client billing data, and that chain must be non-null.
     */
    private Short getTipoConsumidorPedido(Pedido aux) {
        if (ToolMethods.isEquals(sharedData.getOpcoesNFCe(aux.getEmpresa()).getUnidadeFatCliente(), aux.getUnidadeFatCliente())) {
            return 1;
        }
        return aux.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor();
    }

    private CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opEst, ItemPedido item, Usuario usuario) {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class)
                .getCentroEstoque(empresa, opEst, item, usuario);
    }

    /**
     * Joins the observations of all validation items, so "A" and "B" become "A. B. ". Error types
     * 1 or 3 force a release with status 99. Type 2, when neither 1 nor 3 is present, blocks it
     * with status 99. With none of them, the validator's own verdict stands. An order still not
     * released may be released by a stored release record.
     */
    private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionBase {

        OpcoesFaturamento op = sharedData.getOpcoesFaturamento(ped.getEmpresa());
        OpcoesFinanceiras opFin = sharedData.getOpcoesFinanceiras(ped.getEmpresa());
        ValidacaoPedidoItem val = compValidacaoLiberacaoPedido.validarPedido(op, opFin, ped, null, EnumValidacaoPedido.PEDIDO, op.getConfValidacaoPedidos());
        boolean res = val.isLiberado();
        String st = "";
        // The text is built for every result but is written to the pack only when an error type
        // matches.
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
     * Looks up a release record for the billing unit and order total. When one is found, it is
     * marked used, linked to this order and saved, and the order counts as released.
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
     * Returns 0 when the billing options do not enable stock reservation for orders, or when the
     * order's situation blocks reservation (flag 1). Otherwise it returns 1, which includes an
     * order with no situation.
     */
    private Short reservarEstoquePedidoBySituacaoAndOpcoes(Pedido aux, OpcoesFaturamento op) {
        if (!ToolMethods.isAffirmative(op.getTrabReservaEstPed())) {
            return (short) 0;
        }
        if (aux.getSituacaoPedido() != null && ToolMethods.isEquals(aux.getSituacaoPedido().getBloqueioReservaEstoque(), (short) 1)) {
            return (short) 0;
        }
        return (short) 1;
    }

    /**
     * Purchase-need options are read only when the billing options say to create needs. If the
     * company has no purchase options, the situation and cost center stay null and are passed on
     * as such, along with the reserve stock center and the reservation type.
     */
    private void reservarEstoqueGerarNecessidade(Pedido ped, OpcoesFaturamento op) throws ExceptionInvalidState {
        EnumConstantsMentorSimNao criarNec = EnumConstantsMentorSimNao.get(op.getCriarNecessidadeCompra());
        SituacaoNecessidadeCompra sitNec = null;
        CentroCusto cc = null;
        if (criarNec == EnumConstantsMentorSimNao.SIM) {
            OpcoesCompraSuprimentos opCompra = sharedData.getOpcoesCompraSuprimentos(ped.getEmpresa());
            if (opCompra != null) {
                sitNec = opCompra.getSituacaoNecessidadeCadastro();
                cc = opCompra.getCentroCustoNecessidadeCompra();
            }
        }
        servicePedido.reservarGerarNecCompra(ped, criarNec, op.getSituacaoPedidosNecessidade(), ped.getUsuario(), cc, sitNec, op.getCentroEstoqueReserva(),
                EnumConstOpFatTipoReservaEstPedido.get(op.getTipoReservaEstoquePedido()));
    }
}
