/*
 * Finds the DeParaNaturezaOpPC whose account group matches a code, by prefix for short codes and
 * by exact match otherwise.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DeParaNaturezaOpPC;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoDeParaNaturezaOpPC extends DaoGenericEntityImpl<DeParaNaturezaOpPC, Long> {

    public DeParaNaturezaOpPC getDeParaNaturezaOpPC(String codigoPC) {
        Criteria crit = criteria();
        // Short codes are matched as a prefix of the account group
        if (codigoPC.length() < 5) {
            // Example: "123" becomes the pattern "123%" and also matches "12345"; a code of five
            // or more characters needs an exact match, and a null code fails at length().
            codigoPC = codigoPC + "%";
            crit.add(Restrictions.like("grupoConta", codigoPC));
        } else {
            crit.add(eq("grupoConta", codigoPC));
        }
        return toUnique(crit);
    }
}
