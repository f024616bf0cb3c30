/*
 * Spring service for OpcoesECommerce that adds one lookup by company to the generic entity
 * service, working on the DaoOpcoesECommerceImpl passed to its constructor.
 */
package com.fenrevio.basementorservice.service.impl.opcoesecommerce;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesECommerceImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesECommerceImpl extends ServiceGenericEntityImpl<OpcoesECommerce, Long, DaoOpcoesECommerceImpl> {

    @Autowired
    public ServiceOpcoesECommerceImpl(DaoOpcoesECommerceImpl genericDao) {
        super(genericDao);
    }

    /**
     * The whole Empresa goes to the DAO, unlike the sibling services that pass only its
     * identifier, so a null empresa reaches the DAO as is.
     */
    public OpcoesECommerce findByEmpresa(Empresa empresa) {
        return getGenericDao().findByEmpresa(empresa);
    }

}
