/*
 * Per-state fiscal data service that implements ServiceDadosFiscaisUF by delegating its lookup to
 * DaoDadosFiscaisUFImpl, on top of the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.service.impl.dadosfiscaisuf;

import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoDadosFiscaisUFImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceDadosFiscaisUF;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDadosFiscaisUFImpl extends ServiceGenericEntityImpl<DadosFiscaisUF, java.lang.Long, DaoDadosFiscaisUFImpl>
        implements ServiceDadosFiscaisUF {

    @Autowired
    public ServiceDadosFiscaisUFImpl(DaoDadosFiscaisUFImpl genericDao) {
        super(genericDao);
    }

    /**
     * Finds the DadosFiscaisUF for a destination state and company; the DAO decides what comes
     * back when none matches.
     */
    @Override
    public DadosFiscaisUF get(UnidadeFederativa ufDestino, Empresa empresa) {
        return getGenericDao().get(ufDestino, empresa);
    }
}
