/*
 * Spring service for EsocResultadoAso records with a Long key. All of its behaviour comes from the
 * generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.esocresultadoaso;

import com.fenrevio.basementor.model.vo.EsocResultadoAso;
import com.fenrevio.basementorservice.dao.impl.DaoEsocResultadoAsoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocResultadoAsoImpl extends ServiceGenericEntityImpl<EsocResultadoAso, Long, DaoEsocResultadoAsoImpl> {


    /**
     * The injected DAO is handed to the base class through this constructor.
     */
    @Autowired
    public ServiceEsocResultadoAsoImpl(DaoEsocResultadoAsoImpl dao) {
        super(dao);
    }


}
