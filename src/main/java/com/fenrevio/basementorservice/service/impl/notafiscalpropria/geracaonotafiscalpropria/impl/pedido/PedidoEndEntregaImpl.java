/*
 * Presents a Pedido's delivery data through NotaPropriaEndEntregaInterface by reading the order on
 * every call; nothing is copied at construction, so later changes to the order show through. The
 * address getters all go through getEnderecoEntrega(), which is dereferenced without a check, so
 * an order without an address makes them throw NullPointerException.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaEndEntregaInterface;

public class PedidoEndEntregaImpl implements NotaPropriaEndEntregaInterface {

    private final Pedido pedido;

    public PedidoEndEntregaImpl(Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public Short getInformarEndEntrega() {
        return pedido.getInformarLocalEntrega();
    }

    @Override
    public String getLogradouro() {
        return pedido.getEnderecoEntrega().getLogradouro();
    }

    @Override
    public String getNumero() {
        return pedido.getEnderecoEntrega().getNumero();
    }

    @Override
    public String getComplemento() {
        return pedido.getEnderecoEntrega().getComplemento();
    }

    @Override
    public String getBairro() {
        return pedido.getEnderecoEntrega().getBairro();
    }

    @Override
    public Cidade getCidade() {
        return pedido.getEnderecoEntrega().getCidade();
    }

    /**
     * Unlike the other getters, this value comes from
     * getUnidadeFatCliente().getPessoa().getComplemento().getCnpj() rather than the delivery
     * address, and a null anywhere in that chain throws NullPointerException.
     */
    @Override
    public String getDocResponsavelEntrega() {
        return pedido.getUnidadeFatCliente().getPessoa().getComplemento().getCnpj();
    }

    @Override
    public String getCep() {
        return pedido.getEnderecoEntrega().getCep();
    }

}
