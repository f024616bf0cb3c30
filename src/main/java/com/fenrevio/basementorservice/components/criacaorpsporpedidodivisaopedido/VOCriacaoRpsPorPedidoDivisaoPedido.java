/*
 * Mutable Lombok @Data holder that gathers the inputs for building RPS items from an order, with
 * generated getters, setters, equals, hashCode and toString. The top level keeps two lists: item
 * groups used for division, and per-item parameters used to generate RPS items. It also keeps a
 * general Parametros block. Groups and their item entries reference each other through plain
 * fields, and nothing here keeps those links consistent.
 */
package com.fenrevio.basementorservice.components.criacaorpsporpedidodivisaopedido;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class VOCriacaoRpsPorPedidoDivisaoPedido {

    // Itens Para divisão -------------------------------------------------------------------------------------------------------------------------------------------------------
    private List<VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItens> parametrosItens = new LinkedList<>();
    // Itens Para Gerar Os Itens Do Rps -----------------------------------------------------------------------------------------------------------------------------------------
    private List<VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido> parametrosItensPedido = new LinkedList<>();
    // Parametros Gerais --------------------------------------------------------------------------------------------------------------------------------------------------------
    private VOCriacaoRpsPorPedidoDivisaoPedido.Parametros parametros = new VOCriacaoRpsPorPedidoDivisaoPedido.Parametros();

    /**
     * Group of order items that share one RPS service, model and order. Its parametros field
     * starts null, unlike the top-level block, which is created eagerly.
     */
    @Data
    public static class ParametrosItens {
        // Mestre ---------------------------------------------------------------------------------------------------------------------------------------------------------------
        private VOCriacaoRpsPorPedidoDivisaoPedido.Parametros parametros;
        private ServicoRPS servicoRps;
        /**
         * Item entries belonging to this group. Each entry's parametrosItens field is meant to
         * point back here, but that link must be set by the caller.
         */
        private List<VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItensPedido> listParametrosItensPedido = new LinkedList<>();
        private ModeloRPS modeloRps;
        /**
         * Independent of Parametros.pedido, so the two orders can differ unless callers set them
         * alike.
         */
        private Pedido pedido;
    }

    /**
     * One order item paired with the RPS service item and billing product produced for it, plus a
     * back reference to its group.
     */
    @Data
    public static class ParametrosItensPedido {
        // Referencia ---------------------------------------------------------------------------------------------------------------------------------------------------------
        private VOCriacaoRpsPorPedidoDivisaoPedido.ParametrosItens parametrosItens;
        private ItemPedido itemPedido;
        private ItemServicoRPS itemServicoRps;
        private ProdutoFaturamentoRPS produtoFaturamentoRps;
    }

    /**
     * General settings shared by the whole build: the source order and the billing, taker or
     * provider unit.
     */
    @Data
    public static class Parametros {
        // Parametros Gerais --------------------------------------------------------------------------------------------------------------------------------------------------------
        private Pedido pedido;
        private UnidadeFatTomPrestRPS unidadeFatTomPrestRPS;
    }

}
