/*
 * Exposes EsocContracaoMenorAprendiz persistence as a Spring service, inheriting its operations
 * from ServiceGenericEntityImpl typed by this entity, a Long key and this DAO.
 */
package com.fenrevio.basementorservice.service.impl.esoccontracaomenoraprendiz;

import com.fenrevio.basementor.model.vo.EsocContracaoMenorAprendiz;
import com.fenrevio.basementorservice.dao.impl.DaoEsocContracaoMenorAprendizImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocContracaoMenorAprendizImpl extends ServiceGenericEntityImpl
        <EsocContracaoMenorAprendiz, Long, DaoEsocContracaoMenorAprendizImpl>{

    /**
     * Spring supplies the DAO through the constructor, and it goes straight to the superclass with
     * no other setup.
     */
    @Autowired
    public ServiceEsocContracaoMenorAprendizImpl(DaoEsocContracaoMenorAprendizImpl dao) {
        super(dao);
    }
}
