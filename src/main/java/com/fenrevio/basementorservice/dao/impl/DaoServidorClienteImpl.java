/*
 * Lists the ServidorCliente records linked to a client key through clientesCNPJ and then
 * clienteContSistemasCnpj.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ServidorCliente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoServidorClienteImpl extends DaoGenericEntityImpl<ServidorCliente, Long> {

    public List<ServidorCliente> getByCodigoCliente(String codigoCliente) {
        Criteria c = criteria();
        // Aliases cl and clc are chained so the restriction can reach clc.chave. As inner joins,
        // they drop servers without that link.
        c.createAlias("clientesCNPJ", "cl");
        c.createAlias("cl.clienteContSistemasCnpj", "clc");
        return toList(restrictions(c, eq("clc.chave", codigoCliente)));
    }

}
