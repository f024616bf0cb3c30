/*
 * Repository for GrauInstrucao entities with two lookups, each of which filters on codigo and
 * returns a single match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrauInstrucao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoGrauInstrucaoImpl extends DaoGenericEntityImpl<GrauInstrucao, java.lang.Long> {


    public GrauInstrucao getByCodigo(String codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }
    /**
     * Matches the same codigo property as getByCodigo, so both return the same record for a given
     * code.
     */
    public GrauInstrucao getByCodigoEsocial(String codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }
}
