/*
 * Finds an Evento by its codigo field through HQL.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Evento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEventoImpl extends DaoGenericEntityImpl<Evento, Long> {

    public Evento pesquisarEventoPorCodigo(Long codigo) {
        // setMaxResults(1) lets uniqueResult return one row even when several Evento share the
        // same codigo.
        return (Evento) query("SELECT e FROM Evento e WHERE e.codigo = :codigo")
                .setParameter("codigo", codigo).setMaxResults(1).uniqueResult();
    }
}
