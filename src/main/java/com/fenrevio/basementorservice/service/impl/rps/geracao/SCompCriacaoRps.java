/*
 * Turns an order into RPS documents. Service-type items are grouped by the ProdutoFaturamentoRPS
 * mapped from their product, and each group goes through RpsPedidoImpl into
 * SCompCriacaoRpsBuilder, which assembles one Rps. Each resulting Rps is linked back to the order
 * through a new PedidoRps on its pedidos list. Orders that already carry PedidoRps data are
 * rejected before any work starts.
 */
package com.fenrevio.basementorservice.service.impl.rps.geracao;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PedidoRps;
import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.produtofaturamentorps.ServiceProdutoFaturamentoRPSImpl;
import com.fenrevio.basementorservice.service.impl.rps.geracao.impl.RpsPedidoImpl;
import com.fenrevio.basementorservice.service.impl.unidadefattomprestrps.ServiceUnidadeFatTomPrestRPSImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoRps {

    private final ServiceProdutoFaturamentoRPSImpl serviceProdutoFaturamentoRPSImpl;
    private final ServiceUnidadeFatTomPrestRPSImpl serviceUnidadeFatTomPrestRPSImpl;
    private final SCompCriacaoRpsBuilder scompCriacaoRpsBuilder;

    public SCompCriacaoRps(ServiceUnidadeFatTomPrestRPSImpl serviceUnidadeFatTomPrestRPSImpl, ServiceProdutoFaturamentoRPSImpl serviceProdutoFaturamentoRPSImpl, SCompCriacaoRpsBuilder scompCriacaoRpsBuilder) {
        this.serviceProdutoFaturamentoRPSImpl = serviceProdutoFaturamentoRPSImpl;
        this.serviceUnidadeFatTomPrestRPSImpl = serviceUnidadeFatTomPrestRPSImpl;
        this.scompCriacaoRpsBuilder = scompCriacaoRpsBuilder;
    }

    /**
     * Cria os RPS do pedido, um para cada produto de faturamento RPS dos itens de servico.
     */
    public List<Rps> buildRps(Pedido pedido) throws ExceptionBase {
        // Guards against billing an order twice: nothing is built when the order already has
        // PedidoRps data.
        if (ToolMethods.isWithData(pedido.getPedidoRps())) {
            throw new ExceptionInvalidData("Pedido ja faturado", new Object[]{pedido});
        }
        List<Rps> ret = new LinkedList<>();
        HashMap<ProdutoFaturamentoRPS, List<ItemPedido>> cache = new HashMap<>();

        for (ItemPedido item : pedido.getItemPedido()) {
            // Only products whose tipoProduto equals 1 are grouped. Other items never reach an
            // Rps, so an order with no such item yields an empty list.
            if (ToolMethods.isEqualsNumber(item.getProduto().getTipoProduto(), (short) 1)) {
                ProdutoFaturamentoRPS found = serviceProdutoFaturamentoRPSImpl.findProdutoFaturamentoRPSFromProduto(item.getProduto().getIdentificador());
                // A service product with no mapping stops the whole run, so no partial list is
                // returned.
                if (found == null) {
                    throw new ExceptionInvalidData("Nao foi cadastrado De/Para produto servico", new Object[]{item.getProduto()});
                }
                // Grouping relies on ProdutoFaturamentoRPS equality as a map key. For example,
                // items A and B mapped to P1 and item C mapped to P2 give two Rps, one holding A
                // and B.
                List<ItemPedido> gets = cache.get(found);
                if (gets == null) {
                    gets = new LinkedList<>();
                }
                gets.add(item);
                cache.put(found, gets);
            }
        }
        // HashMap iteration order is unspecified, so the order of the returned list does not
        // follow item order.
        for (Map.Entry<ProdutoFaturamentoRPS, List<ItemPedido>> entry : cache.entrySet()) {
            Rps created = scompCriacaoRpsBuilder.criarRps(new RpsPedidoImpl(serviceUnidadeFatTomPrestRPSImpl, pedido, entry.getKey(), entry.getValue()));
            PedidoRps pr = new PedidoRps();
            pr.setPedido(pedido);
            pr.setRps(created);
            // Only the Rps's pedidos list receives the new PedidoRps here.
            created.getPedidos().add(pr);
            ret.add(created);
        }
        return ret;
    }

}
