/*
 * Attaches Cliente entities, given by their identifiers, to a SeguroCTeCliente record, loading
 * each one through the client service. The record is changed in memory only and is not saved here.
 */
package com.fenrevio.basementorservice.service.impl.seguroctecliente;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.SeguroCTeCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoSeguroCTeClienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSeguroCTeClienteImpl extends ServiceGenericEntityImpl<SeguroCTeCliente, Long, DaoSeguroCTeClienteImpl> {

    /**
     * Used only inside vincularClientes to load each Cliente by its id.
     */
    private final ServiceClienteImpl serviceCliente;

    @Autowired
    public ServiceSeguroCTeClienteImpl(DaoSeguroCTeClienteImpl genericDao, ServiceClienteImpl serviceCliente) {
        super(genericDao);
        this.serviceCliente = serviceCliente;
    }

    /**
     * Adds to the record's existing client list rather than replacing it. When the list is null,
     * an empty list is created and set first. A null id array leaves the record unchanged, and
     * duplicate ids add the same client more than once.
     */
    public SeguroCTeCliente vincularClientes(final SeguroCTeCliente seguroCTe, Long[] idClientes) throws ExceptionObjNotFound {

        if (isNotNull(idClientes)) {
            List<Cliente> clientes = seguroCTe.getClientes();
            if (isNull(clientes)) {
                clientes = new ArrayList<Cliente>();
                seguroCTe.setClientes(clientes);
            }
            for (Long idcliente : idClientes) {
                // If an id is unknown, the exception propagates after the clients loaded before it
                // have already been added to the list.
                Cliente cliente = serviceCliente.getOrThrow(idcliente);
                clientes.add(cliente);
            }
        }
        return seguroCTe;
    }

}
