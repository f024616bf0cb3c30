package com.fenrevio.basementorservice.service.impl.esoctipocontratohorario;

import com.fenrevio.basementor.model.vo.EsocTipoContratoHorario;
import com.fenrevio.basementorservice.dao.impl.DaoEsocTipoContratoHorarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the eSocial contract-schedule types table, with a lookup by code.
 */
@Service
public class ServiceEsocTipoContratoHorarioImpl extends ServiceGenericEntityImpl<EsocTipoContratoHorario, Long, DaoEsocTipoContratoHorarioImpl> {

    @Autowired
    public ServiceEsocTipoContratoHorarioImpl(DaoEsocTipoContratoHorarioImpl dao) {
        super(dao);
    }

    /**
     * The type whose codigo equals the given code, or null when there is none.
     */
    public EsocTipoContratoHorario getByCodigo(String codigo) {
        return getDao().getByCodigo(codigo);
    }
}
