/*
 * Spring service bean for BloqueioTransfContaValor entities keyed by Long; it declares nothing but
 * its constructor, so all behaviour is inherited from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiotransfcontavalor;

import com.fenrevio.basementor.model.vo.BloqueioTransfContaValor;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioTransfContaValorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioTransfContaValorImpl extends ServiceGenericEntityImpl<BloqueioTransfContaValor, Long, DaoBloqueioTransfContaValorImpl> {
    
    /**
     * Constructor injection gives Spring the DAO to supply, and the base class receives it through
     * super(dao).
     */
    @Autowired
    public ServiceBloqueioTransfContaValorImpl(DaoBloqueioTransfContaValorImpl dao) {
        super(dao);
    }
    
}
