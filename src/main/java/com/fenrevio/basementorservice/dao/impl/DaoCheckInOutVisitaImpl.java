/*
 * Finds one check-in/out visit record by the user who owns it and the id it had on the mobile
 * side. The Usuario overload returns null for a null user and otherwise delegates to the id
 * overload, which returns the first match or null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CheckInOutVisita;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.math.BigInteger;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@SuppressWarnings(value = {"unchecked"})
@Repository
public class DaoCheckInOutVisitaImpl extends DaoGenericEntityImpl<CheckInOutVisita, java.lang.Long> {

    public CheckInOutVisita getCheckInOutVisita(Usuario user, Long idMobile) {
        if (user == null) {
            return null;
        }
        return getCheckInOutVisita(user.getIdentificador(), idMobile);
    }

    public CheckInOutVisita getCheckInOutVisita(Long idUser, Long idMobile) {
        Criteria c = criteria();
        c.add(Restrictions.eq("usuario.identificador", idUser));
        // idMobile is turned into a BigInteger through its text, so it must be non-null: a null
        // becomes "null" and BigInteger throws NumberFormatException.
        c.add(Restrictions.eq("idMobile", new BigInteger(String.valueOf(idMobile))));
        c.setMaxResults(1);
        return (CheckInOutVisita) c.uniqueResult();
    }
}
