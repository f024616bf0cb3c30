/*
 * Looks up a Reinf environment identification by its codigo, given either as a Short or as a
 * String.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoReinfIdentificacaoAmbienteImpl extends DaoGenericEntityImpl<ReinfIdentificacaoAmbiente, Long> {

    public ReinfIdentificacaoAmbiente findByCodigo(Short codigo) {
        return toUnique(restrictions(
                eq("codigo", codigo)
        ));
    }

    /**
     * Binds the code as a string and limits the result to one row, so uniqueResult returns the
     * first match, or null when none, instead of failing on several.
     */
    public ReinfIdentificacaoAmbiente findByCodigo(String codigo) {
        String query = "select distinct m "
                + "  from ReinfIdentificacaoAmbiente m"
                + " where m.codigo = :codigo";

        Query q = query(query);
        q.setString("codigo", codigo);
        q.setMaxResults(1);
        return (ReinfIdentificacaoAmbiente) q.uniqueResult();
    }
}
