package com.fenrevio.basementorlogacoes.dao;

import com.fenrevio.basementorlogacoes.model.LogError;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoLogErrosImpl extends DaoGenericEntityImpl<LogError, Long> {

    /**
     * Errors from dataInicial to dataFinal (both included), newest first; limited to one user
     * and/or one resource when the matching flag is on.
     */
    public List<LogError> getLogs(Date dataInicial, Date dataFinal, boolean filtrarUsuario, Long idUsuario,
                                  boolean filtrarRecurso, Long idRecurso) {
        StringBuilder hql = new StringBuilder("FROM LogError l WHERE l.dataEvento BETWEEN :dataInicial AND :dataFinal");
        if (filtrarUsuario) {
            hql.append(" AND l.idUsuario = :idUsuario");
        }
        if (filtrarRecurso) {
            hql.append(" AND l.recurso = :idRecurso");
        }
        hql.append(" ORDER BY l.dataEvento DESC, l.identificador DESC");
        Query q = query(hql.toString())
                .setParameter("dataInicial", dataInicial)
                .setParameter("dataFinal", dataFinal);
        if (filtrarUsuario) {
            q.setParameter("idUsuario", idUsuario);
        }
        if (filtrarRecurso) {
            q.setParameter("idRecurso", idRecurso);
        }
        return q.list();
    }

    /**
     * Deletes the errors that happened before the date; returns how many were deleted.
     */
    public int deleteLogBeforeThan(Date data) {
        return query("DELETE FROM LogError l WHERE l.dataEvento < :data")
                .setParameter("data", data)
                .executeUpdate();
    }
}
