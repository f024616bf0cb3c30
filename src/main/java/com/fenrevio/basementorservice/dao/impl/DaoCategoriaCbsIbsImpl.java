/*
 * Looks up CategoriaCbsIbs rows by enum; otherwise relies on the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.cliente.EnumConstCategoriaCbsIbs;
import com.fenrevio.basementor.model.vo.CategoriaCbsIbs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCategoriaCbsIbsImpl extends DaoGenericEntityImpl<CategoriaCbsIbs, Long> {

    public CategoriaCbsIbs get(EnumConstCategoriaCbsIbs tipo) {
        // The enum's long value is matched directly against identificador, so each constant must
        // equal the row's key.
        return toUnique(restrictions(eq("identificador", tipo.getValueLong())));
    }
}
