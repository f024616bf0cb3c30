/*
 * Spring service for GrupoCidadesCidade entities with Long ids. It relies only on the generic base
 * class and the DAO it receives through constructor injection, and has no methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.grupocidades;

import com.fenrevio.basementor.model.vo.GrupoCidadesCidade;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoCidadesCidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoCidadesCidadeImpl extends ServiceGenericEntityImpl<GrupoCidadesCidade, Long, DaoGrupoCidadesCidadeImpl> {

    @Autowired
    public ServiceGrupoCidadesCidadeImpl(DaoGrupoCidadesCidadeImpl genericDao) {
        super(genericDao);
    }

}
