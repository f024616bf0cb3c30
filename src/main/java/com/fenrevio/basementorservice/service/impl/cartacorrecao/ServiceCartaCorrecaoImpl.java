/*
 * Service for CartaCorrecao entities with Long ids. It overrides nothing, so all behavior comes
 * from ServiceGenericEntityImpl, which receives the Spring-injected DaoCartaCorrecaoImpl through
 * the constructor.
 */
package com.fenrevio.basementorservice.service.impl.cartacorrecao;

import com.fenrevio.basementor.model.vo.CartaCorrecao;
import com.fenrevio.basementorservice.dao.impl.DaoCartaCorrecaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCartaCorrecaoImpl extends ServiceGenericEntityImpl<CartaCorrecao, Long, DaoCartaCorrecaoImpl> {

    @Autowired
    public ServiceCartaCorrecaoImpl(DaoCartaCorrecaoImpl dao) {
        super(dao);
    }

}
