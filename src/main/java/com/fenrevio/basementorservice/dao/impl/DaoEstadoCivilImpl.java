/*
 * Fetches one EstadoCivil, either by its identificador or by its codigoEsocial string. Each lookup
 * is a single equality restriction passed to toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EstadoCivil;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEstadoCivilImpl extends DaoGenericEntityImpl<EstadoCivil, Long> {

    public EstadoCivil getByCodigo(Long codigo) {
        return toUnique(restrictions(eq("identificador", codigo)));
    }

    public EstadoCivil getByCodigoEsocial(String codigo) {
        return toUnique(restrictions(eq("codigoEsocial", codigo)));
    }

}
