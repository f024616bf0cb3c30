/*
 * Cliente factory built with a DTOMobileClienteRec, which it keeps in a final field; creation is
 * inherited and afterNew is empty.
 */
package com.fenrevio.basementorservice.factory.impl.cliente;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.touchvomodel.vo.cliente.mobile.rec.DTOMobileClienteRec;

public class FacClienteMobile extends FacCliente {

    private final DTOMobileClienteRec clienteDTO;

    public FacClienteMobile(DTOMobileClienteRec clienteDTO) {
        this.clienteDTO = clienteDTO;
    }

    @Override
    public void afterNew(Cliente entity) {
    }
}
