/*
 * Repository for RacaCor entities with two single-record lookups, one matching the codigo property
 * and one matching codigoEsocial, each an equality restriction resolved by toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RacaCor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRacaCorImpl extends DaoGenericEntityImpl<RacaCor, Long> {

    public RacaCor getByCodigo(String codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }

    public RacaCor getByCodigoESocial(String racaCor) {
        return toUnique(restrictions(eq("codigoEsocial", racaCor)));
    }
}
