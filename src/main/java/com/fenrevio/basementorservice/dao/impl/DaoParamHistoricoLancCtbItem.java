/*
 * Finds one history item by a two-part key: the parent's chaveParam must equal the enum's code,
 * and the item's own chaveParam must equal codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.paramhistoricolancctb.EnumConstParamHistLancCtb;
import com.fenrevio.basementor.model.vo.ParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParamHistoricoLancCtbItem extends DaoGenericEntityImpl<ParamHistoricoLancCtbItem, Long> {

    /**
     * type is dereferenced before the query is built, so a null type throws rather than matching
     * nothing.
     */
    public ParamHistoricoLancCtbItem getHistoricoPadrao(EnumConstParamHistLancCtb type, String codigo){
        Criteria c = criteria();
        c.createAlias("paramHistoricoLancCtb", "p");
        restrictions(c,
                eq("p.chaveParam", type.getCodigo()),
                eq("chaveParam", codigo));
        return toUnique(c);
    }


}
