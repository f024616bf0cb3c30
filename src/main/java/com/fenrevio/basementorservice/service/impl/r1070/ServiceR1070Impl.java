/*
 * Service for R1070 entities. Its buildEventos hands the record, user and company to
 * ServiceReinfPreEventoImpl to create pre-events, then casts the returned object back to R1070.
 */
package com.fenrevio.basementorservice.service.impl.r1070;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.R1070;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoR1070Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.ServiceReinfPreEventoImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceR1070Impl extends ServiceGenericEntityImpl<R1070, Long, DaoR1070Impl> {

    /**
     * This is injected by field after construction, so it is not yet set while the constructor
     * runs.
     */
    @Autowired
    ServiceReinfPreEventoImpl serviceReinfPreEventoImpl;

    @Autowired
    public ServiceR1070Impl(DaoR1070Impl dao) {
        super(dao);
    }

    public R1070 buildEventos(R1070 vo, Usuario usuario, Empresa empresa) {
        return (R1070) serviceReinfPreEventoImpl.criarPreEventos(vo, usuario, empresa);
    }

}
