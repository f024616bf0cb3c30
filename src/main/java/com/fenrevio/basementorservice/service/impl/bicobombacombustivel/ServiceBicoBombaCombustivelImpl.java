/*
 * Spring service bean for BicoBombaCombustivel entities with Long ids. It adds no behaviour of its
 * own and passes its DAO to ServiceGenericEntityImpl, whose inherited methods do all the work.
 */
package com.fenrevio.basementorservice.service.impl.bicobombacombustivel;

import com.fenrevio.basementor.model.vo.BicoBombaCombustivel;
import com.fenrevio.basementorservice.dao.impl.DaoBicoBombaCombustivelImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBicoBombaCombustivelImpl extends ServiceGenericEntityImpl<BicoBombaCombustivel, Long, DaoBicoBombaCombustivelImpl> {

    @Autowired
    public ServiceBicoBombaCombustivelImpl(DaoBicoBombaCombustivelImpl genericDao) {
        super(genericDao);
    }

}
