/*
 * Repository for Cultura that resolves an active record from a provider's synchronization code.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCulturaImpl extends DaoGenericEntityImpl<Cultura, java.lang.Long> {

    /**
     * All three conditions must hold: ativo 1, equal codSincronizacao, and the provider enum value
     * as a Short. toUnique expects at most one match.
     */
    public Cultura getByCodSincronizacao(String codSinc, EnumConstProvedorRecAgro prov){
        return toUnique(restrictions(
                eq("ativo", (short) 1),
                eq("codSincronizacao", codSinc),
                eq("codProvServicoRec", Short.valueOf(prov.getValue()))
        ));
    }

}
