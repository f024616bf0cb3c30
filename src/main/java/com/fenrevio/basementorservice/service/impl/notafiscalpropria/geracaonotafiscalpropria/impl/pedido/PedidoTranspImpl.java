/*
 * Supplies transport data for an invoice generated from an order. The freight type and the carrier
 * are read from the Pedido on each call. Every vehicle and trailer plate, and the UF of each, is
 * always null, so the order contributes no vehicle identification.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaTranspInterface;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;

public class PedidoTranspImpl implements NotaPropriaTranspInterface {

    private final Pedido pedido;
    private final OpcoesFaturamento opcoesFaturamento;
    private final ServiceTipoFreteImpl serviceTipoFreteImpl;
    private final HelperOpcoesFaturamento helperOpcoesFaturamento;

    public PedidoTranspImpl(Pedido pedido, OpcoesFaturamento opcoesFaturamento, ServiceTipoFreteImpl serviceTipoFreteImpl, HelperOpcoesFaturamento helperOpcoesFaturamento) {
        this.pedido = pedido;
        this.opcoesFaturamento = opcoesFaturamento;
        this.serviceTipoFreteImpl = serviceTipoFreteImpl;
        this.helperOpcoesFaturamento = helperOpcoesFaturamento;
    }

    /**
     * Returns the order's own TipoFrete without any lookup, so a null on the order comes back as
     * null.
     */
    @Override
    public TipoFrete getTipoFrete() throws ExceptionObjNotFound {
        return pedido.getTipoFrete();
    }

    /**
     * Passes through whatever carrier the order holds, including null.
     */
    @Override
    public Transportador getTransportador() {
        return pedido.getTransportador();
    }

    /**
     * The plates and UFs of the vehicle and of both trailers are all null here; callers must treat
     * them as absent and not as empty text.
     */
    @Override
    public String getPlacaVeiculo() {
        return null;
    }

    @Override
    public String getUFPlacaVeiculo() {
        return null;
    }

    @Override
    public String getPlacaReboque1() {
        return null;
    }

    @Override
    public String getUFPlacaReboque1() {
        return null;
    }

    @Override
    public String getPlacaReboque2() {
        return null;
    }

    @Override
    public String getUFPlacaReboque2() {
        return null;
    }
}
