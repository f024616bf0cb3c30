/*
 * Spring service for ReinfIdentificacaoAmbiente with two lookups by code, one taking a Short and
 * one a String, each delegating to the matching DAO overload.
 */
package com.fenrevio.basementorservice.service.impl.reinfidentificacaoambiente;

import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfIdentificacaoAmbienteImpl extends ServiceGenericEntityImpl<ReinfIdentificacaoAmbiente, Long, DaoReinfIdentificacaoAmbienteImpl> {


    @Autowired
    public ServiceReinfIdentificacaoAmbienteImpl(DaoReinfIdentificacaoAmbienteImpl genericDao) {
        super(genericDao);
    }

    /**
     * The overload is chosen at compile time by argument type; a bare null argument would not
     * compile because both overloads match.
     */
    public ReinfIdentificacaoAmbiente findByCodigo(Short codigo) {
        return getGenericDao().findByCodigo(codigo);
    }

    public ReinfIdentificacaoAmbiente findByCodigo(String codigo) {
        return getGenericDao().findByCodigo(codigo);
    }

}
