/*
 * Spring service for MotivoReagendamento that inherits the generic operations and adds a lookup of
 * a single reason by its type code.
 */
package com.fenrevio.basementorservice.service.impl.motivoreagendamento;

import com.fenrevio.basementor.model.vo.MotivoReagendamento;
import com.fenrevio.basementorservice.dao.impl.DaoMotivoReagendamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMotivoReagendamentoImpl extends ServiceGenericEntityImpl<MotivoReagendamento, Long, DaoMotivoReagendamentoImpl> {

    @Autowired
    public ServiceMotivoReagendamentoImpl(DaoMotivoReagendamentoImpl dao) {
        super(dao);
    }

    /**
     * Passes the Short code to the DAO's getFromTipo and returns its result unchanged, including
     * whatever it gives when no reason matches or the code is null.
     */
    public MotivoReagendamento getFromTipo(Short tipo) {
        return getGenericDao().getFromTipo(tipo);
    }

}
