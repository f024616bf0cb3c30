/*
 * Looks up a Motorista by the CNPJ stored on its linked pessoa's complemento. A second variant
 * also requires that pessoa's ativo flag to be 1.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoMotoristaImpl extends DaoGenericEntityImpl<Motorista, java.lang.Long> {

    /**
     * The path m.pessoa.complemento joins implicitly, so a driver without a pessoa or complemento
     * never matches. A single-row limit returns the first match rather than failing on duplicates,
     * and no match gives null.
     */
    public Motorista findByCNPJ(String cnpj) {
        String query = "select distinct m  "
                + " from Motorista m "
                + " where m.pessoa.complemento.cnpj = :cnpj";
        Query q = query(query);
        q.setString("cnpj", cnpj);
        q.setMaxResults(1);
        return (com.fenrevio.basementor.model.vo.Motorista) q.uniqueResult();
    }

    /**
     * Same lookup as findByCNPJ, except that an inactive pessoa yields null even when the CNPJ
     * exists.
     */
    public Motorista findByCNPJAtivo(String cnpj) {
        String query = "select distinct m  "
                + " from Motorista m "
                + " where m.pessoa.complemento.cnpj = :cnpj and"
                + "   m.pessoa.ativo = :ativo";
        Query q = query(query);
        q.setString("cnpj", cnpj);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return (com.fenrevio.basementor.model.vo.Motorista) q.uniqueResult();
    }
}
