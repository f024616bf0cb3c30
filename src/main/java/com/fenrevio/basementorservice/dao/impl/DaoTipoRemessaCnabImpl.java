/*
 * Repository for TipoRemessaCnab that lists every record belonging to a given ConfiguracaoCnab.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfiguracaoCnab;
import com.fenrevio.basementor.model.vo.TipoRemessaCnab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoRemessaCnabImpl extends DaoGenericEntityImpl<TipoRemessaCnab, Long> {

    public DaoTipoRemessaCnabImpl() {
    }

    public List<TipoRemessaCnab> pesquisarTipoRemessaCnabPorConfiguracaoCnab(ConfiguracaoCnab configuracaoCnab) {
        // The HQL compares the configuracaoCnab association with the bound entity, and list
        // returns all matches, empty when none exist.
        return query("FROM TipoRemessaCnab t WHERE t.configuracaoCnab = :configuracaoCnab")
                .setParameter("configuracaoCnab", configuracaoCnab).list();
    }

}
