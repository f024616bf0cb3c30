/*
 * Exposes EsocContSubPatronalObra persistence as a Spring service, inheriting its operations from
 * ServiceGenericEntityImpl typed by this entity, a Long key and this DAO.
 */
package com.fenrevio.basementorservice.service.impl.esoccontsubpatronalobra;

import com.fenrevio.basementor.model.vo.EsocContSubPatronalObra;
import com.fenrevio.basementorservice.dao.impl.DaoEsocContSubPatronalObraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocContSubPatronalObraImpl extends ServiceGenericEntityImpl
        <EsocContSubPatronalObra, Long, DaoEsocContSubPatronalObraImpl>{

    /**
     * Spring supplies the DAO through the constructor, and it goes straight to the superclass with
     * no other setup.
     */
    @Autowired
    public ServiceEsocContSubPatronalObraImpl(DaoEsocContSubPatronalObraImpl dao) {
        super(dao);
    }
}
