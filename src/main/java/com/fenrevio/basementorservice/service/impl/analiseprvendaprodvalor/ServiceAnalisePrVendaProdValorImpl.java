/*
 * Spring service bean for AnalisePrVendaProdValor records keyed by Long. It only passes its
 * injected DAO to ServiceGenericEntityImpl and inherits that class's operations unchanged.
 */
package com.fenrevio.basementorservice.service.impl.analiseprvendaprodvalor;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProdValor;
import com.fenrevio.basementorservice.dao.impl.DaoAnalisePrVendaProdValorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnalisePrVendaProdValorImpl extends ServiceGenericEntityImpl<AnalisePrVendaProdValor, Long, DaoAnalisePrVendaProdValorImpl> {

    @Autowired
    public ServiceAnalisePrVendaProdValorImpl(DaoAnalisePrVendaProdValorImpl dao) {
        super(dao);
    }

}
