/*
 * Repository for ConfigServicos rows, each keyed by the chave of an EnumConstConfigServicos
 * constant and carrying itensConfig items. Lookups filter on chave alone, on chave plus
 * identificador, or join the items to match one item name and value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfigServicosImpl extends DaoGenericEntityImpl<ConfigServicos, Long> {

    /**
     * Joins itensConfig as alias i and keeps the item named chave whose value ilike-matches valor
     * followed by a semicolon or equals valor exactly; valor "7" is compared as "7;" and as "7".
     * config must not be null.
     */
    public ConfigServicos get(EnumConstConfigServicos config, String chave, String valor) {
        String valorTemp = valor + ";";
        Criteria crit = criteria();
        crit.add(eq("chave", config.getChave()));
        crit.createAlias("itensConfig", "i");
        crit.add(eq("i.item", chave));
        crit.add(or(
                ilike("i.valor", valorTemp),
                eq("i.valor", valor)
        ));
        return toUnique(crit);
    }

    /**
     * id must be a numeric string, since Long.valueOf throws NumberFormatException otherwise.
     */
    public ConfigServicos get(String id, EnumConstConfigServicos key) {
        return toUnique(restrictions(
                eq("identificador", Long.valueOf(id)),
                eq("chave", key.getChave())
        ));
    }

    public ConfigServicos getContainsValue(EnumConstConfigServicos config, String chave, String valor) {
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

    /**
     * Several rows sharing one chave are tolerated here: the first listed row is returned, or null
     * when the list has no data.
     */
    public ConfigServicos get(EnumConstConfigServicos key) {
        List<ConfigServicos> aux = toList(restrictions(eq("chave", key.getChave())));
        return ToolMethods.isWithData(aux) ? aux.get(0) : null;
    }

    public List<ConfigServicos> getAll(EnumConstConfigServicos key) {
        return toList(restrictions(eq("chave", key.getChave())));
    }
}
