/*
 * Spring service exposing the generic entity operations for Regiao, delegating all persistence to
 * the injected DaoRegiaoImpl handed to the inherited base class.
 */
package com.fenrevio.basementorservice.service.impl.regiao;

import com.fenrevio.basementor.model.vo.Regiao;
import com.fenrevio.basementorservice.dao.impl.DaoRegiaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRegiaoImpl extends ServiceGenericEntityImpl<Regiao, Long, DaoRegiaoImpl> {
    @Autowired
    public ServiceRegiaoImpl(DaoRegiaoImpl dao) {
        super(dao);
    }
}
