/*
 * Spring service over LogCliente records that inherits the generic entity operations and adds a
 * lookup of a client's last log, delegated to DaoLogClienteImpl.
 */
package com.fenrevio.basementorservice.service.impl.logcliente;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.LogCliente;
import com.fenrevio.basementorservice.dao.impl.DaoLogClienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogClienteImpl
        extends ServiceGenericEntityImpl<LogCliente, Long, DaoLogClienteImpl> {

    @Autowired
    public ServiceLogClienteImpl(DaoLogClienteImpl dao) {
        super(dao);
    }

    /**
     * The DAO query decides which record counts as the last one.
     */
    public LogCliente getLastLogCliente(Cliente cliente) {
        return getGenericDao().getLastLogCliente(cliente);
    }

}
