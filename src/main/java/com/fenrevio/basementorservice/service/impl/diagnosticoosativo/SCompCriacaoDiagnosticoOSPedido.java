/*
 * Builds a maintenance diagnosis for a service order from the sale order attached to it and can
 * also persist it. The single entry point that persists, criarSalvarDiagnostico, builds the tree
 * in memory and passes it to ServiceDiagnosticoOSAtivoImpl.saveOrUpdate. The order's first
 * service-type item selects a parametrization, which supplies the one service and one procedure.
 * Each grade line of the order's type-0 items becomes a material item under that procedure.
 */
package com.fenrevio.basementorservice.service.impl.diagnosticoosativo;

import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.ParametrizacaoOSEquipProduto;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoosprodutos.ServiceParametrizacaoOSProdutosImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoDiagnosticoOSPedido extends ServiceGenericImpl {

    final ServiceParametrizacaoOSProdutosImpl serviceParametrizacaoOSProdutosImpl;
    final ServiceDiagnosticoOSAtivoImpl       serviceDiagnosticoOSAtivoImpl;
    final ServicePedidoImpl                   servicePedidoImpl;

    public SCompCriacaoDiagnosticoOSPedido(
            ServiceParametrizacaoOSProdutosImpl serviceParametrizacaoOSProdutosImpl,
            ServiceDiagnosticoOSAtivoImpl serviceDiagnosticoOSAtivoImpl,
            ServicePedidoImpl servicePedidoImpl) {
        this.serviceParametrizacaoOSProdutosImpl = serviceParametrizacaoOSProdutosImpl;
        this.serviceDiagnosticoOSAtivoImpl = serviceDiagnosticoOSAtivoImpl;
        this.servicePedidoImpl = servicePedidoImpl;
    }

    /**
     * Builds the diagnosis and saves it. The saved object returned by saveOrUpdate replaces the
     * in-memory one, and that save first runs warehouse-request generation on it.
     */
    public DiagnosticoOSAtivo criarSalvarDiagnostico(Pedido vo, OrdemServico os) throws ExceptionBase {
        DiagnosticoOSAtivo d = criarDiagnostico(vo, os);
        d = serviceDiagnosticoOSAtivoImpl.saveOrUpdate(d);

        return d;
    }

    /**
     * The order is loaded through getInfoPedidoManutencao rather than read from the service order.
     * A service order with no linked order fails with the same code that the other overload uses
     * for an order with no service item.
     */
    public DiagnosticoOSAtivo criarDiagnostico(OrdemServico os) throws ExceptionBase {
        if (os.getPedidoDadosOS() == null) throw new ExceptionInvalidData("E.ERP.0458.001", new Object[]{os});

        Pedido p = servicePedidoImpl.getInfoPedidoManutencao(os.getPedidoDadosOS());

        return criarDiagnostico(p, os);
    }

    /**
     * Uses only the first item whose product type is 1, even if there are several. Type-1 items
     * never become material items. Only type-0 items do, and items of any other type are ignored.
     */
    public DiagnosticoOSAtivo criarDiagnostico(Pedido vo, OrdemServico os) throws ExceptionBase {

        // tipo de produto 1: servico
        Optional<ItemPedido> itemPedServico = vo.getItemPedido().stream()
                .filter(i -> ToolMethods.isEqualsNumber(i.getProduto().getTipoProduto(), (short) 1))
                .findFirst();
        if (itemPedServico.isEmpty()) throw new ExceptionInvalidData("E.ERP.0458.001", new Object[]{vo});

        // Without a parametrization for the service product there is no service or procedure to
        // build, so the method stops with its own error code before creating anything.
        ParametrizacaoOSEquipProduto found = serviceParametrizacaoOSProdutosImpl.get(itemPedServico.get().getProduto());
        if (found == null) {
            throw new ExceptionInvalidData("E.ERP.2062.001", new Object[]{itemPedServico.get().getProduto()});
        }

        DiagnosticoOSAtivo d = new DiagnosticoOSAtivo();
        d.setDataCadastro(new Date());
        // String.valueOf gives the text "null" instead of failing when the order is null.
        d.setObservacao(String.valueOf(os));
        d.setDataNecessidade(new Date());
        d.setOrdemServico(os);
        d.setResponsavel(os.getResponsavel());
        d.setServicos(new LinkedList<>());

        DiagnosticoOSAtivoServico serv = new DiagnosticoOSAtivoServico();
        serv.setDiagnosticoOSAtivo(d);
        serv.setServico(found.getServicoManutencao());
        serv.setProcedimentos(new LinkedList<>());

        d.getServicos().add(serv);

        // Exactly one procedure is created, and every material item below is hung from it.
        DiagnosticoOSAtivoServProc proc = new DiagnosticoOSAtivoServProc();
        proc.setDiagnosticoOSAtivoServ(serv);
        serv.getProcedimentos().add(proc);
        // If the parametrization has no procedure, String.valueOf stores the text "null" as the
        // observation.
        proc.setObservacaoProcedimento(String.valueOf(found.getProcedimento()));

        // Each grade of a type-0 item becomes one diagnosis item. For example, one service item
        // plus two product items with 2 and 3 grades gives 1 service, 1 procedure and 5 items.
        for (ItemPedido itemPedido : vo.getItemPedido()) {
            if (ToolMethods.isEqualsNumber(itemPedido.getProduto().getTipoProduto(), (short) 0)) {
                for (GradeItemPedido grade : itemPedido.getGradeItemPedido()) {
                    DiagnosticoOSAtivoItens item = new DiagnosticoOSAtivoItens();
                    item.setDiagnosticoOSAtivoServProc(proc);
                    item.setGradeCor(grade.getGradeCor());
                    item.setUsuario(vo.getUsuario());
                    item.setQuantidade(grade.getQuantidade());

                    proc.getItens().add(item);
                }
            }
        }

        return d;
    }
}
