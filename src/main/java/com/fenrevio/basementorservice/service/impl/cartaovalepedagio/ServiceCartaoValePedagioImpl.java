/*
 * Spring service bean for CartaoValePedagio entities with Long ids. Every operation is inherited
 * from ServiceGenericEntityImpl, with persistence going through the DaoCartaoValePedagioImpl
 * handed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.cartaovalepedagio;

import com.fenrevio.basementor.model.vo.CartaoValePedagio;
import com.fenrevio.basementorservice.dao.impl.DaoCartaoValePedagioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCartaoValePedagioImpl extends ServiceGenericEntityImpl<CartaoValePedagio, Long, DaoCartaoValePedagioImpl> {

    @Autowired
    public ServiceCartaoValePedagioImpl(DaoCartaoValePedagioImpl dao) {
        super(dao);
    }
}
