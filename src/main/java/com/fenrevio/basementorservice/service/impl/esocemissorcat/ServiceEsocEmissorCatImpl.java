/*
 * Exposes EsocEmissorCat persistence as a Spring service, inheriting its operations from
 * ServiceGenericEntityImpl typed by this entity, a Long key and this DAO.
 */
package com.fenrevio.basementorservice.service.impl.esocemissorcat;

import com.fenrevio.basementor.model.vo.EsocEmissorCat;
import com.fenrevio.basementorservice.dao.impl.DaoEsocEmissorCatImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocEmissorCatImpl extends ServiceGenericEntityImpl
        <EsocEmissorCat, Long, DaoEsocEmissorCatImpl>{

    /**
     * Spring supplies the DAO through the constructor, and it goes straight to the superclass.
     */
    @Autowired
    public ServiceEsocEmissorCatImpl(DaoEsocEmissorCatImpl dao) {
        super(dao);
    }
}
