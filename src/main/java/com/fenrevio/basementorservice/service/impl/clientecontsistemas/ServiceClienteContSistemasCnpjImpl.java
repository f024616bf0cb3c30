/*
 * Spring service for ClienteContSistemasCnpj entities that inherits the generic entity operations
 * and adds one lookup by client code.
 */
package com.fenrevio.basementorservice.service.impl.clientecontsistemas;

import com.fenrevio.basementor.model.vo.ClienteContSistemasCnpj;
import com.fenrevio.basementorservice.dao.impl.DaoClienteContSistemasCnpjImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteContSistemasCnpjImpl extends ServiceGenericEntityImpl<ClienteContSistemasCnpj, Long, DaoClienteContSistemasCnpjImpl> {

    @Autowired
    public ServiceClienteContSistemasCnpjImpl(DaoClienteContSistemasCnpjImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the code unchanged to the DAO, with no null or blank check, and returns whatever the
     * DAO yields.
     */
    public ClienteContSistemasCnpj getByCodigoCliente(String codigo){
        return getDao().getByCodigoCliente(codigo);
    }

}
