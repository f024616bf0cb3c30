/*
 * Finds a CategoriaPessoa by its exact description through the older org.hibernate.Query API.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCategoriaPessoaImpl extends DaoGenericEntityImpl<CategoriaPessoa, Long> {

    public CategoriaPessoa getCategoriaPessoaNome(String categoriaPessoa) {
        Query q = query("FROM CategoriaPessoa c WHERE c.descricao = :categoriaPessoa");
        // With at most one row fetched, uniqueResult cannot fail on duplicate descriptions; it
        // returns an arbitrary match, or null when none exists.
        q.setMaxResults(1);
        q.setString("categoriaPessoa", categoriaPessoa);
        return (CategoriaPessoa) q.uniqueResult();
    }
}
