/*
 * Spring service for ClienteFinancContSistemas entities that inherits the generic operations and
 * adds a lookup by key.
 */
package com.fenrevio.basementorservice.service.impl.clientefinanccontsistemas;

import com.fenrevio.basementor.model.vo.ClienteFinancContSistemas;
import com.fenrevio.basementorservice.dao.impl.DaoClienteFinancContSistemasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteFinancContSistemasImpl extends ServiceGenericEntityImpl<ClienteFinancContSistemas, Long, DaoClienteFinancContSistemasImpl> {

    @Autowired
    public ServiceClienteFinancContSistemasImpl(DaoClienteFinancContSistemasImpl genericDao) {
        super(genericDao);
    }

    /**
     * Forwards the key unchanged to the DAO behind getGenericDao; what a missing key returns
     * depends on the DAO.
     */
    public ClienteFinancContSistemas getByChave(String chave) {
        return getGenericDao().getByChave(chave);
    }
}
