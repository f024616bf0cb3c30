/*
 * Spring service for ClienteFinanceiro entities whose beforeSave override links each
 * financial-data log entry back to its parent record.
 */
package com.fenrevio.basementorservice.service.impl.clientefinanceiro;

import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementorservice.dao.impl.DaoClienteFinanceiroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteFinanceiroImpl extends ServiceGenericEntityImpl<ClienteFinanceiro, Long, DaoClienteFinanceiroImpl> {

    @Autowired
    public ServiceClienteFinanceiroImpl(DaoClienteFinanceiroImpl genericDao) {
        super(genericDao);
    }

    @Override
    public ClienteFinanceiro beforeSave(ClienteFinanceiro vo) {
        // A null record returns immediately; otherwise the log collection is walked only when
        // isWithData accepts it, and each entry gets setClienteFinanceiro with this record.
        if (vo == null) return vo;
        if (isWithData(vo.getLogDadosFinanceiros())) {
            vo.getLogDadosFinanceiros().forEach(i -> i.setClienteFinanceiro(vo));
        }
        return vo;
    }
}
