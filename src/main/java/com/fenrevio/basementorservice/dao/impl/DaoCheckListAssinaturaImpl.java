/*
 * Looks up the signature record of a given checklist by its mobile-side id, combining both
 * equality restrictions through the base class helpers and resolving them to a single result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListAssinatura;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings(value = {"unchecked"})
@Repository
public class DaoCheckListAssinaturaImpl extends DaoGenericEntityImpl<CheckListAssinatura, java.lang.Long> {

    public CheckListAssinatura getCheckListAssinaturaMobile(CheckList ch, Long idMobile) {
        return toUnique(
                restrictions(
                        eq("checkList", ch),
                        eq("idMobile", idMobile)));
    }
}
