/*
 * Spring service for ItemReceitaAgronomica entities with Long keys; it adds no behaviour of its
 * own and passes the injected DAO to the generic entity service, which does all the work.
 */
package com.fenrevio.basementorservice.service.impl.receitaagronomica;

import com.fenrevio.basementor.model.vo.ItemReceitaAgronomica;
import com.fenrevio.basementorservice.dao.impl.DaoItemReceitaAgronomicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceItemReceitaAgronomicaImpl extends ServiceGenericEntityImpl<ItemReceitaAgronomica, Long, DaoItemReceitaAgronomicaImpl> {

    public ServiceItemReceitaAgronomicaImpl(DaoItemReceitaAgronomicaImpl genericDao) {
        super(genericDao);
    }

}
