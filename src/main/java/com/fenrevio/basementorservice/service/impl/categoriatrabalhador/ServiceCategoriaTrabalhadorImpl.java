/*
 * Spring service bean for CategoriaTrabalhador that declares nothing beyond its constructor; its
 * behaviour is inherited from ServiceGenericEntityImpl, which is handed the
 * DaoCategoriaTrabalhadorImpl injected by Spring through the autowired constructor.
 */
package com.fenrevio.basementorservice.service.impl.categoriatrabalhador;

import com.fenrevio.basementor.model.vo.CategoriaTrabalhador;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaTrabalhadorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaTrabalhadorImpl extends ServiceGenericEntityImpl<CategoriaTrabalhador, Long, DaoCategoriaTrabalhadorImpl> {

    @Autowired
    public ServiceCategoriaTrabalhadorImpl(DaoCategoriaTrabalhadorImpl dao) {
        super(dao);
    }

}
