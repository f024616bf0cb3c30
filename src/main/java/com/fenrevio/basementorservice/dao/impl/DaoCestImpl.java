/*
 * Spring repository for Cest entities, adding a lookup by code on top of the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cest;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCestImpl extends DaoGenericEntityImpl<Cest, Long> {

    public Cest getCestPorCodigo(String codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }

}
