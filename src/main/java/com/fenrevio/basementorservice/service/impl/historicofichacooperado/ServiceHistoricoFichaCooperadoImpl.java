/*
 * Spring service for HistoricoFichaCooperado records with Long ids; it adds no behaviour of its
 * own, so every operation comes from ServiceGenericEntityImpl working through the
 * DaoHistoricoFichaCooperadoImpl passed to super.
 */
package com.fenrevio.basementorservice.service.impl.historicofichacooperado;

import com.fenrevio.basementor.model.vo.HistoricoFichaCooperado;
import com.fenrevio.basementorservice.dao.impl.DaoHistoricoFichaCooperadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceHistoricoFichaCooperadoImpl extends ServiceGenericEntityImpl<HistoricoFichaCooperado, Long, DaoHistoricoFichaCooperadoImpl> {

    @Autowired
    public ServiceHistoricoFichaCooperadoImpl(DaoHistoricoFichaCooperadoImpl genericDao) {
        super(genericDao);
    }


}
