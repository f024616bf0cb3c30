/*
 * Gives the cost-reprocessing service access to sales-return records for a period and company by
 * passing the lookup to the DAO it is built with, which the generic base class holds and getDao
 * returns.
 */
package com.fenrevio.basementorservice.service.impl.devolucaovendas;

import com.fenrevio.basementor.model.vo.DevolucaoVendas;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoDevolucaoVendasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDevolucaoVendasImpl extends ServiceGenericEntityImpl<DevolucaoVendas, Long, DaoDevolucaoVendasImpl> {

    @Autowired
    public ServiceDevolucaoVendasImpl(DaoDevolucaoVendasImpl dao) {
        super(dao);
    }

    /**
     * Package-private, so only classes in this package, such as the cost reprocessing service, can
     * call it; the arguments go to the DAO unchanged.
     */
    List<DevolucaoVendas> findDevolucoesVendas(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getDao().findDevolucoesVendas(dataInicial, dataFinal, empresa);
    }
}
