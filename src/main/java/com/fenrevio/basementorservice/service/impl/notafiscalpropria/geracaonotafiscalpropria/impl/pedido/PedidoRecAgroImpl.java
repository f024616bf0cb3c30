/*
 * Exposes an order's ReceitaAgronomica through NotaPropriaReceitaAgroInterface, supplying the
 * receita number and the technician's document number.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.model.vo.ReceitaAgronomica;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaReceitaAgroInterface;

public class PedidoRecAgroImpl implements NotaPropriaReceitaAgroInterface {

    private final ReceitaAgronomica receitaAgronomica;

    public PedidoRecAgroImpl(ReceitaAgronomica receitaAgronomica) {
        this.receitaAgronomica = receitaAgronomica;
    }


    /**
     * The value is the cnpj field of the technician's person complement; a null technician, person
     * or complement anywhere in the chain throws NullPointerException.
     */
    @Override
    public String getCpfTecnicoReceita() {
        return receitaAgronomica.getTecnicoAgricola().getPessoa().getComplemento().getCnpj();
    }

    @Override
    public Long getNrReceitaAgro() {
        return receitaAgronomica.getNrReceita();
    }
}
