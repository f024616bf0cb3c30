/*
 * Spring service for ControleFluxo with no logic of its own; every operation comes from the
 * generic entity base, working on the DaoControleFluxoImpl passed through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.controlefluxo;

import com.fenrevio.basementor.model.vo.ControleFluxo;
import com.fenrevio.basementorservice.dao.impl.DaoControleFluxoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceControleFluxoImpl extends ServiceGenericEntityImpl<ControleFluxo, Long, DaoControleFluxoImpl> {

    @Autowired
    public ServiceControleFluxoImpl(DaoControleFluxoImpl dao) {
        super(dao);
    }


}
