/*
 * Finds a PragaAlvo synchronized from an agronomic prescription provider by its synchronization
 * code.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.PragaAlvo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPragasAlvoImpl extends DaoGenericEntityImpl<PragaAlvo, Long> {

    /**
     * Only active records (ativo 1) match, and both the code and the provider value must agree.
     * enumConstProvedorRecAgro must be non-null, because getValue is called on it.
     */
    public PragaAlvo getByCodSincronizacao(String codigo, EnumConstProvedorRecAgro enumConstProvedorRecAgro) {
        return toUnique(restrictions(
                eq("ativo", Short.valueOf((short) 1)),
                eq("codSincronizacao", codigo),
                eq("codProvServicoRec", enumConstProvedorRecAgro.getValue())
        ));
    }
}
