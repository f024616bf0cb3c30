/*
 * Repository implementing DaoDadosFiscaisUF, which returns the fiscal data record for one
 * destination state and company.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoDadosFiscaisUF;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDadosFiscaisUFImpl extends DaoGenericEntityImpl<DadosFiscaisUF, java.lang.Long> implements DaoDadosFiscaisUF {

    /**
     * Unlike the other lookups, passes criteria() explicitly to restrictions. The pair of state
     * and company should identify a single row for toUnique.
     */
    public DadosFiscaisUF get(UnidadeFederativa ufDestino, Empresa empresa) {
        return toUnique(restrictions(
                criteria(),
                eq("uf", ufDestino),
                eq("empresa", empresa)
        ));
    }

}
