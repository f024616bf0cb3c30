/*
 * Service for FaseProdutivaEquip entities keyed by Long. It passes DaoFaseProdutivaEquipImpl to
 * the generic entity base and adds no behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.roteiroproducao;

import com.fenrevio.basementor.model.vo.FaseProdutivaEquip;
import com.fenrevio.basementorservice.dao.impl.DaoFaseProdutivaEquipImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRoteiroProdFaseProdEquipImpl extends ServiceGenericEntityImpl<FaseProdutivaEquip, Long, DaoFaseProdutivaEquipImpl> {

    /**
     * Spring injects the DAO, which the base class then uses for every call.
     */
    @Autowired
    public ServiceRoteiroProdFaseProdEquipImpl(DaoFaseProdutivaEquipImpl genericDao) {
        super(genericDao);
    }
}
