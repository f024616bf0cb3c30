/*
 * Repository for Login records, built on the generic entity DAO it extends. It finds a login
 * either by its login string or by the identificador of the linked usuarioBasico. It also
 * bulk-deletes every login tied to a given basic user.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Login;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLoginImpl extends DaoGenericEntityImpl<Login, Long> {

    public Login getByLogin(String login) {
        return toUnique(restrictions(eq("login", login)));
    }

    public void deleteLogin(UsuarioBasico entity) {
        CriteriaBuilder cb = criteriaBuilder();
        CriteriaDelete<Login> delete = cb.createCriteriaDelete(Login.class);
        Root root = delete.from(Login.class);
        // This is a bulk delete run directly against the database, so Login instances already
        // loaded in the persistence context are not updated by it.
        delete.where(cb.equal(root.get("usuarioBasico"), entity));
        getEntityManager().createQuery(delete).executeUpdate();
    }

    public Login getByUserBasicID(Long userBasicId) {

        Criteria c = criteria();
        c.createAlias("usuarioBasico", "ub");
        c.add(eq("ub.identificador", userBasicId));
        // Capping the result at one row means that several logins for the same user yield one of
        // them rather than an error from uniqueResult.
        c.setMaxResults(1);

        return (Login) c.uniqueResult();
    }

}
