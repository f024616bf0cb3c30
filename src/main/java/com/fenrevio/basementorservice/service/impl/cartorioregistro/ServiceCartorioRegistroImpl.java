/*
 * Spring service bean for CartorioRegistro entities keyed by Long. No methods are added; all
 * operations come from ServiceGenericEntityImpl over the injected DaoCartorioRegistroImpl.
 */
package com.fenrevio.basementorservice.service.impl.cartorioregistro;

import com.fenrevio.basementor.model.vo.CartorioRegistro;
import com.fenrevio.basementorservice.dao.impl.DaoCartorioRegistroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCartorioRegistroImpl extends ServiceGenericEntityImpl<CartorioRegistro, Long, DaoCartorioRegistroImpl> {

    @Autowired
    public ServiceCartorioRegistroImpl(DaoCartorioRegistroImpl dao) {
        super(dao);
    }

}
