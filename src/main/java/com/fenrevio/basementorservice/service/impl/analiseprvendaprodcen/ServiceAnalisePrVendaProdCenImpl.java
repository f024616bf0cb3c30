/*
 * Spring service bean for AnalisePrVendaProdCen records keyed by Long. It adds nothing to
 * ServiceGenericEntityImpl and only hands the injected DAO to that base class.
 */
package com.fenrevio.basementorservice.service.impl.analiseprvendaprodcen;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementorservice.dao.impl.DaoAnalisePrVendaProdCenImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnalisePrVendaProdCenImpl extends ServiceGenericEntityImpl<AnalisePrVendaProdCen, Long, DaoAnalisePrVendaProdCenImpl> {

    @Autowired
    public ServiceAnalisePrVendaProdCenImpl(DaoAnalisePrVendaProdCenImpl genericDao) {
        super(genericDao);
    }

}
