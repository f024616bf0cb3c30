/*
 * Spring service giving the inherited generic entity operations for AnaliseCustoProdOrdemProc
 * records keyed by Long, with persistence delegated to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.analisecustoprodordemproc;

import com.fenrevio.basementor.model.vo.AnaliseCustoProdOrdemProc;
import com.fenrevio.basementorservice.dao.impl.DaoAnaliseCustoProdOrdemProcImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@SuppressWarnings("unchecked")
@Service
public class ServiceAnaliseCustoProdOrdemProcImpl extends ServiceGenericEntityImpl<AnaliseCustoProdOrdemProc, Long, DaoAnaliseCustoProdOrdemProcImpl> {


    /**
     * Receives the DAO by constructor injection and hands it to the base class constructor.
     */
    public ServiceAnaliseCustoProdOrdemProcImpl(DaoAnaliseCustoProdOrdemProcImpl genericDao) {
        super(genericDao);
    }

}
