package com.fenrevio.basementorservice.service.impl.esocfatoresriscosmeioambtrab;

import com.fenrevio.basementor.model.vo.EsocFatoresRiscosMeioAmbTrab;
import com.fenrevio.basementorservice.dao.impl.DaoEsocFatoresRiscosMeioAmbTrabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * CRUD service for EsocFatoresRiscosMeioAmbTrab. It has no extra rules, and persistence comes from
 * the generic base through the DAO.
 */
@Service
public class ServiceEsocFatoresRiscosMeioAmbTrabImpl extends ServiceGenericEntityImpl
        <EsocFatoresRiscosMeioAmbTrab, Long, DaoEsocFatoresRiscosMeioAmbTrabImpl>{

    @Autowired
    public ServiceEsocFatoresRiscosMeioAmbTrabImpl(DaoEsocFatoresRiscosMeioAmbTrabImpl dao) {
        super(dao);
    }
}
