/*
 * Repository for ConfigServicosTerceiros rows keyed by the chave of an
 * EnumConstConfigServicosTerceiros constant, with single, list and item-value lookups. The two
 * key-only lookups return null for a null key instead of querying.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfigServicosTerceirosImpl extends DaoGenericEntityImpl<ConfigServicosTerceiros, Long> {

    public ConfigServicosTerceiros get(EnumConstConfigServicosTerceiros chave) {
        if (chave == null) {
            return null;
        }
        return toUnique(
                restrictions(
                        eq("chave", chave.getChave())
                )
        );
    }
    public List<ConfigServicosTerceiros> getList(EnumConstConfigServicosTerceiros chave) {
        if (chave == null) {
            return null;
        }
        return toList(
                restrictions(
                        eq("chave", chave.getChave())
                )
        );
    }

    /**
     * Unlike get and getList, config is not checked for null here. Joins itensConfig as i and
     * matches the item named chave whose value ilike-matches valor plus a semicolon or equals
     * valor; valor "A" is compared as "A;" and "A".
     */
    public ConfigServicosTerceiros getContainsValue(EnumConstConfigServicosTerceiros config, String chave, String valor) {
        String valorTemp = valor + ";";
        Criteria crit = criteria();
        crit.createAlias("itensConfig", "i");
        crit.add(eq("chave", config.getChave()));
        crit.add(eq("i.item", chave));
        crit.add(or(
                ilike("i.valor", valorTemp),
                eq("i.valor", valor)
        ));
        return toUnique(crit);
    }
}
