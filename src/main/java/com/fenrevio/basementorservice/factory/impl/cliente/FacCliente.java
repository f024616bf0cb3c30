/*
 * Cliente factory that inherits reflective creation and leaves afterNew empty.
 */
package com.fenrevio.basementorservice.factory.impl.cliente;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementorservice.factory.FactoryDefault;

public class FacCliente extends FactoryDefault<Cliente> {

    @Override
    public void afterNew(Cliente entity) {
    }
}
