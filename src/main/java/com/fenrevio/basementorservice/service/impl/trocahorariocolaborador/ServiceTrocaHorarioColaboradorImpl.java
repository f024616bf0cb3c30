/*
 * Service for TrocaHorarioColaborador records, each of which ties a work schedule to a
 * collaborator. Before saving, it fills a missing start date with the current time. After saving,
 * it copies the record's schedule onto its Colaborador and persists that collaborator through
 * ServiceColaboradorImpl, so the collaborator carries the schedule of the record just saved.
 */
package com.fenrevio.basementorservice.service.impl.trocahorariocolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.TrocaHorarioColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoTrocaHorarioColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTrocaHorarioColaboradorImpl
        extends ServiceGenericEntityImpl<TrocaHorarioColaborador, Long, DaoTrocaHorarioColaboradorImpl> {

    /**
     * Used only in afterSaveEntity, to persist the collaborator after its schedule is updated.
     */
    ServiceColaboradorImpl serviceCol;

    @Autowired
    public ServiceTrocaHorarioColaboradorImpl(DaoTrocaHorarioColaboradorImpl dao, ServiceColaboradorImpl serviceCol) {
        super(dao);
        this.serviceCol = serviceCol;
    }


    @Override
    public TrocaHorarioColaborador beforeSave(TrocaHorarioColaborador aux) {
        if (aux.getDataInicio() == null) {
            aux.setDataInicio(new Date());
        }
        return aux;
    }


    @Override
    public TrocaHorarioColaborador afterSaveEntity(TrocaHorarioColaborador entity) {
        // The record must carry a colaborador, because a null one makes the next line throw
        // NullPointerException.
        Colaborador colaborador = entity.getColaborador();
        colaborador.setHorarioTrabalho(entity.getHorarioTrabalho());
        serviceCol.saveOrUpdate(colaborador);
        return super.afterSaveEntity(entity);
    }
}
