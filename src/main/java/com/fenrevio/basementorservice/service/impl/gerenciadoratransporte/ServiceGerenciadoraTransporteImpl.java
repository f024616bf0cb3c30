/*
 * Spring service bean for GerenciadoraTransporte entities with Long identifiers. It adds no
 * methods of its own, so all of its behaviour comes from ServiceGenericEntityImpl working over the
 * injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.gerenciadoratransporte;

import com.fenrevio.basementor.model.vo.GerenciadoraTransporte;
import com.fenrevio.basementorservice.dao.impl.DaoGerenciadoraTransporteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGerenciadoraTransporteImpl extends ServiceGenericEntityImpl<GerenciadoraTransporte, Long, DaoGerenciadoraTransporteImpl> {
    
    @Autowired
    public ServiceGerenciadoraTransporteImpl(DaoGerenciadoraTransporteImpl dao) {
        super(dao);
    }
    
}
