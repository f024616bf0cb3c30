/*
 * Spring service bean for EsocIndicativoContPrevidenciario entities keyed by Long; it declares no
 * methods of its own, so its whole behaviour is inherited from the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.esocindicativocontprevidenciario;

import com.fenrevio.basementor.model.vo.EsocIndicativoContPrevidenciario;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndicativoContPrevidenciarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocIndicativoContPrevidenciarioImpl extends ServiceGenericEntityImpl<EsocIndicativoContPrevidenciario, Long, DaoEsocIndicativoContPrevidenciarioImpl> {
    /**
     * The injected DAO is handed to the base class, which holds it for every inherited operation.
     */
    @Autowired
    public ServiceEsocIndicativoContPrevidenciarioImpl(DaoEsocIndicativoContPrevidenciarioImpl genericDao) {
        super(genericDao);
    }

}
