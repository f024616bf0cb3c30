/*
 * Spring service bean for AnalisePrVendaProdCelMatEnc records keyed by Long. It inherits all of
 * its operations from ServiceGenericEntityImpl, which uses the DAO passed to the constructor, and
 * adds no behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.analiseprvendaprodcelmatenc;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementorservice.dao.impl.DaoAnalisePrVendaProdCelMatEncImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnalisePrVendaProdCelMatEncImpl extends ServiceGenericEntityImpl<AnalisePrVendaProdCelMatEnc, Long, DaoAnalisePrVendaProdCelMatEncImpl> {

    @Autowired
    public ServiceAnalisePrVendaProdCelMatEncImpl(DaoAnalisePrVendaProdCelMatEncImpl genericDao) {
        super(genericDao);
    }

}
