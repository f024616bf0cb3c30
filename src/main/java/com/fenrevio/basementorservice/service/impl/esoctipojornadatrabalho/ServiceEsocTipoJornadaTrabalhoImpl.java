package com.fenrevio.basementorservice.service.impl.esoctipojornadatrabalho;

import com.fenrevio.basementor.model.vo.EsocTipoJornadaTrabalho;
import com.fenrevio.basementorservice.dao.impl.DaoEsocTipoJornadaTrabalhoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the eSocial working-day types table, with a lookup by code.
 */
@Service
public class ServiceEsocTipoJornadaTrabalhoImpl extends ServiceGenericEntityImpl<EsocTipoJornadaTrabalho, Long, DaoEsocTipoJornadaTrabalhoImpl> {

    @Autowired
    public ServiceEsocTipoJornadaTrabalhoImpl(DaoEsocTipoJornadaTrabalhoImpl dao) {
        super(dao);
    }

    /**
     * The type whose codigo equals the given code, or null when there is none.
     */
    public EsocTipoJornadaTrabalho getByCodigo(String codigo) {
        return getDao().getByCodigo(codigo);
    }
}
