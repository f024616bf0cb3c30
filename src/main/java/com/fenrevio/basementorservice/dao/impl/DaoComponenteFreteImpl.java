/*
 * Spring repository for ComponenteFrete entities that adds an exact lookup by descricao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ComponenteFrete;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoComponenteFreteImpl extends DaoGenericEntityImpl<ComponenteFrete, Long> {

    /**
     * Exact, case-as-stored match on descricao, returning the single component found.
     */
    public ComponenteFrete findByDescricao(String nomeComponente) {
        return toUnique(restrictions(
                eq("descricao", nomeComponente)));
    }

}
