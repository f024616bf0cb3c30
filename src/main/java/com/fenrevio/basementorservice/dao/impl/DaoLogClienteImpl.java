/*
 * Fetches the most recent LogCliente for a client, judged by the highest identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.LogCliente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLogClienteImpl extends DaoGenericEntityImpl<LogCliente, Long> {

    public LogCliente getLastLogCliente(Cliente cliente) {
        Criteria c = criteria();
        c.addOrder(Order.desc("identificador"));
        c.add(eq("cliente", cliente));
        // Limiting to one row keeps uniqueResult from failing when the client has several logs;
        // with none it returns null.
        c.setMaxResults(1);

        return (LogCliente) c.uniqueResult();
    }
}
