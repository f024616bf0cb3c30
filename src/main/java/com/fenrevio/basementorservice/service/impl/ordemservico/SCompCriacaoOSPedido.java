/*
 * Turns a sales order (Pedido) of maintenance-sale nature into an open external service order, and
 * can save it and link it back. criarOS(Pedido) validates the order and returns null when no order
 * is given or an OS is already linked. Otherwise it picks the service item and has the private
 * criarOS fill the OS from that product's parametrização. When the company's maintenance options
 * ask for it, it also triggers diagnostic creation. criarSalvarOS then saves the OS, stores it in
 * the order's dadosManutencao and saves the order.
 */
package com.fenrevio.basementorservice.service.impl.ordemservico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstTipoNatOperacao;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstOpManutencEquipOp;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.constants.enums.tipoordemservico.EnumTipoOrdemServico;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.ParametrizacaoOSEquipProduto;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PedidoDadosManutencao;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmanutencaoequip.HelperOpcoesManutencaoEquip;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.diagnosticoosativo.SCompCriacaoDiagnosticoOSPedido;
import com.fenrevio.basementorservice.service.impl.parametrizacaoosprodutos.ServiceParametrizacaoOSProdutosImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.tipoordemservico.ServiceTipoOrdemServicoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoOSPedido extends ServiceGenericImpl {

    final ServiceTipoOrdemServicoImpl serviceTipoOrdemServicoImpl;
    final ServiceParametrizacaoOSProdutosImpl serviceParametrizacaoOSProdutosImpl;
    final ServiceOrdemServicoImpl serviceOrdemServicoImpl;
    final ServicePedidoImpl servicePedidoImpl;
    final SCompCriacaoDiagnosticoOSPedido compCriacaoDiagnostico;
    /**
     * Source of the per-company OpcoesManutencEquip from which the diagnostic option is read.
     */
    final InterfaceStaticObjects sharedData;
    final HelperOpcoesManutencaoEquip helperOpcoesManutencaoEquip;

    public SCompCriacaoOSPedido(ServiceTipoOrdemServicoImpl serviceTipoOrdemServicoImpl,
                                ServiceParametrizacaoOSProdutosImpl serviceParametrizacaoOSProdutosImpl,
                                ServiceOrdemServicoImpl serviceOrdemServicoImpl,
                                ServicePedidoImpl servicePedidoImpl,
                                SCompCriacaoDiagnosticoOSPedido compCriacaoDiagnostico,
                                InterfaceStaticObjects sharedData,
                                HelperOpcoesManutencaoEquip helperOpcoesManutencaoEquip) {
        this.serviceTipoOrdemServicoImpl = serviceTipoOrdemServicoImpl;
        this.serviceParametrizacaoOSProdutosImpl = serviceParametrizacaoOSProdutosImpl;
        this.serviceOrdemServicoImpl = serviceOrdemServicoImpl;
        this.servicePedidoImpl = servicePedidoImpl;
        this.compCriacaoDiagnostico = compCriacaoDiagnostico;
        this.sharedData = sharedData;
        this.helperOpcoesManutencaoEquip = helperOpcoesManutencaoEquip;
    }


    /**
     * When criarOS returns null, the order is returned unchanged and nothing is saved. A null vo
     * comes back as null, and any validation exception propagates before either save.
     */
    public Pedido criarSalvarOS(Pedido vo, Usuario usuarioGeracao) throws ExceptionBase {
        OrdemServico os = criarOS(vo, usuarioGeracao);
        if(os == null) {
            return vo;
        }

        // The instance returned by saveOrUpdate replaces the local one, so the order is linked to
        // the saved OS.
        os = serviceOrdemServicoImpl.saveOrUpdate(os);

        // dadosManutencao is never null here, because criarOS creates it when it is absent.
        vo.getDadosManutencao()
                .setOrdemServico(os);

        // The order is saved after the OS, so the link it now carries points to the saved OS.
        return servicePedidoImpl.saveOrUpdate(vo);
    }


    public OrdemServico criarOS(Pedido vo, Usuario usuarioGeracao) throws ExceptionBase {
        if (vo == null) {
            return null;
        }

        // getNaturezaOperacao must be non-null. A missing tipo and a tipo other than
        // VENDA_MANUTENCAO both raise the same E.ERP.0458.002.
        if (vo.getNaturezaOperacao().getTipoNaturezaOperacao() == null) {
            throw new ExceptionInvalidData("E.ERP.0458.002", new Object[]{vo});
        }
        if (!ToolMethods.isEqualsNumber(vo.getNaturezaOperacao().getTipoNaturezaOperacao().getTipo(), EnumConstTipoNatOperacao.VENDA_MANUTENCAO.getValue())) {
            throw new ExceptionInvalidData("E.ERP.0458.002", new Object[]{vo});
        }

        // This sets an empty PedidoDadosManutencao on the caller's order, and it stays set even if
        // a later step throws.
        if (vo.getDadosManutencao() == null) {
            vo.setDadosManutencao(new PedidoDadosManutencao());
        }

        // An OS that is already linked makes the call return null. A second call on the same order
        // therefore creates nothing, and criarSalvarOS saves nothing.
        if (vo.getDadosManutencao().getOrdemServico() != null) {
            return null;
        }

        // Takes only the first item whose product tipoProduto equals 1 and ignores any later
        // matching items; when none match, E.ERP.0458.003 is raised.
        Optional<ItemPedido> itemPedServico = vo.getItemPedido().stream().filter(i -> ToolMethods.isEqualsNumber(i.getProduto().getTipoProduto(), (short) 1)).findFirst();
        if (itemPedServico.isEmpty()) {
            throw new ExceptionInvalidData("E.ERP.0458.003", new Object[]{vo});
        }
        ItemPedido itemPedido = itemPedServico.get();

        OrdemServico os = criarOS(itemPedido, vo, usuarioGeracao);

        // The diagnostic flag is read as a Short from the options of the order's company. The
        // diagnostic component gets the OS as built here, so when called through criarSalvarOS it
        // runs before the OS is saved.
        OpcoesManutencEquip opcoesManu = sharedData.getOpcoesManutencaoEquip(vo.getEmpresa());
        Short gerarDiagnostico = CompOpcoes.getOption(helperOpcoesManutencaoEquip.build(opcoesManu).getItens(), EnumConstOpManutencEquipOp.GERAR_DIAGNOSTICO_PEDIDO_PRODUTOS, Short.class);
        if (ToolMethods.isAffirmative(gerarDiagnostico)) {
            compCriacaoDiagnostico.criarSalvarDiagnostico(vo, os);
        }

        return os;

    }

    /**
     * Fills a new OS from the order, the chosen service item and the product's parametrização. A
     * product with no parametrização raises E.ERP.2062.001, which carries the product.
     */
    private OrdemServico criarOS(ItemPedido itemPedido, Pedido vo, Usuario usuarioGeracao) throws ExceptionBase {
        ParametrizacaoOSEquipProduto found = serviceParametrizacaoOSProdutosImpl.get(itemPedido.getProduto());
        if (found == null) {
            throw new ExceptionInvalidData("E.ERP.2062.001", new Object[]{itemPedido.getProduto()});
        }

        OrdemServico os = new OrdemServico();
        os.setDataCadastro(new Date());
        os.setDataEmissao(new Date());
        // Previsão comes from the order's expected billing date, while programada and parada below
        // both take the emission instant.
        os.setDataPrevisao(ToolDate.toTimestamp(vo.getDataPrevisaoFat()));
        os.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
        os.setDataHoraParada(ToolDate.toTimestamp(os.getDataEmissao()));
        os.setDescricaoServico(buidlDescricao(itemPedido, vo));
        os.setEmpresa(vo.getEmpresa());
        os.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        os.setObservacoes(getObservacoes(vo));
        // Priority and stock reservation are fixed at 0 for every order created here.
        os.setPrioridade((short) 0);
        os.setReservarEstoque((short) 0);
        // The responsible person is the generating user's pessoa. The requester is the client's
        // pessoa, reached through unidadeFatCliente.
        os.setResponsavel(usuarioGeracao.getUsuarioBasico().getPessoa());
        os.setSolicitante(vo.getUnidadeFatCliente().getCliente().getPessoa());
        os.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        os.setTipoServico(found.getTipoServico());
        os.setSetorExecutante(found.getSetorExecutante());
        // The parametrização may have no equipment, and then both the cost center and the
        // equipment are left null.
        os.setCentroCusto(found.getEquipamentoOS() != null ? found.getEquipamentoOS().getCentroCusto() : null);
        os.setEquipamento(found.getEquipamentoOS());
        // Back-reference to the order's dadosManutencao, so that after criarSalvarOS the order and
        // the OS point to each other.
        os.setPedidoDadosOS(vo.getDadosManutencao());
        // The external order type is looked up by its enum code on every call.
        os.setTipoOrdemServico(this.serviceTipoOrdemServicoImpl.findByCodigo(EnumTipoOrdemServico.ORDEM_SERVICO_EXTERNA));
        return os;
    }

    /**
     * Joins the order's general note and internal-use note, each followed by a newline and each
     * skipped when it has no data. Example: "A" and "B" give "A\nB\n", and both empty give "".
     */
    private String getObservacoes(Pedido vo) {
        StringBuilder sb = new StringBuilder();
        if (ToolMethods.isStrWithData(vo.getObservacao())) {
            sb.append(vo.getObservacao()).append("\n");
        }
        if (ToolMethods.isStrWithData(vo.getObservacaoUsoInterno())) {
            sb.append(vo.getObservacaoUsoInterno()).append("\n");
        }
        return sb.toString();
    }

    /**
     * Maintenance observations are appended whenever they are non-null, even if empty, and the
     * item's additional info is wrapped in newlines. Example: "Troca" and "Urgente" give
     * "Troca\nUrgente\n". v.getDadosManutencao() must be non-null, which criarOS(Pedido) ensures.
     */
    private String buidlDescricao(ItemPedido vo, Pedido v) {
        StringBuilder sb = new StringBuilder();
        if (v.getDadosManutencao().getObservacoesManutencao() != null) {
            sb.append(v.getDadosManutencao().getObservacoesManutencao());
        }
        if (ToolMethods.isStrWithData(vo.getInfoAdicionalItem())) {
            sb.append("\n").append(vo.getInfoAdicionalItem()).append("\n");
        }
        return sb.toString();
    }

}
