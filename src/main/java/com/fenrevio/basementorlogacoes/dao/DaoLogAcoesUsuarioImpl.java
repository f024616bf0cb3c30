/*
 * Reads the version-2 action log in two shapes: the rows themselves and per-group counts. Both
 * queries are built as HQL text, with appendFilters adding the period, user and class conditions
 * and setFilters binding them. The two helpers test the same flags and the same blank check, so
 * every parameter that appears in the query is bound. Only getLogs adds the entity-id filter, and
 * it binds that parameter itself. getStats turns each projected row into a DTOLogAcoesUsuarioStat.
 */
package com.fenrevio.basementorlogacoes.dao;

import com.fenrevio.basementorlogacoes.dto.DTOLogAcoesUsuarioStat;
import com.fenrevio.basementorlogacoes.model.LogAcoesUsuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoLogAcoesUsuarioImpl extends DaoGenericEntityImpl<LogAcoesUsuario, Long> {

    /**
     * User actions in time order, filtered by the period, the user and the entity id when their
     * flags are on, and by the entity's simple class name when one is given.
     */
    public List<LogAcoesUsuario> getLogs(boolean filtrarData, Date dataInicial, Date dataFinal,
                                         boolean filtrarUsuario, Long idUsuario,
                                         boolean filtrarRegistro, Long idRegistro, String pathClass) {
        // "1 = 1" lets each appended condition begin with AND whether or not any filter came
        // before it.
        StringBuilder hql = new StringBuilder("FROM LogAcoesUsuario l WHERE 1 = 1");
        // Shared conditions go in before the entity condition and ORDER BY, since everything is
        // plain text appended in order.
        appendFilters(hql, filtrarData, filtrarUsuario, pathClass);
        if (filtrarRegistro) {
            hql.append(" AND l.idEntidade = :idRegistro");
        }
        hql.append(" ORDER BY l.dataLog, l.identificador");
        Query q = query(hql.toString());
        setFilters(q, filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, pathClass);
        if (filtrarRegistro) {
            // idEntidade is numeric, so the Long is bound unchanged, unlike the text id of the
            // first version.
            q.setParameter("idRegistro", idRegistro);
        }
        return q.list();
    }

    /**
     * Number of actions per entity, operation and user, most frequent first; filtered like
     * getLogs.
     */
    public List<DTOLogAcoesUsuarioStat> getStats(boolean filtrarData, Date dataInicial, Date dataFinal,
                                                 boolean filtrarUsuario, Long idUsuario, String pathClass) {
        StringBuilder hql = new StringBuilder("SELECT l.pathClass, l.tipoOperacaoLog, l.idUsuario, COUNT(l.identificador)"
                + " FROM LogAcoesUsuario l WHERE 1 = 1");
        appendFilters(hql, filtrarData, filtrarUsuario, pathClass);
        // Only the count orders the groups, so groups with equal counts come back in no fixed
        // order.
        hql.append(" GROUP BY l.pathClass, l.tipoOperacaoLog, l.idUsuario ORDER BY COUNT(l.identificador) DESC");
        Query q = query(hql.toString());
        setFilters(q, filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, pathClass);
        // Each row holds the selected values in SELECT order: class, operation, user, count.
        List<Object[]> rows = q.list();
        List<DTOLogAcoesUsuarioStat> ret = new LinkedList<>();
        for (Object[] row : rows) {
            DTOLogAcoesUsuarioStat s = new DTOLogAcoesUsuarioStat();
            s.setPathEntidade((String) row[0]);
            s.setTipoOperacao((Short) row[1]);
            s.setUsuarioIdentificador((Long) row[2]);
            // The count is read through Number, so the mapping does not depend on which numeric
            // type the query returns for COUNT.
            s.setQuantidade(((Number) row[3]).longValue());
            ret.add(s);
        }
        return ret;
    }

    /**
     * Adds the conditions that setFilters binds; a change here needs the same change there.
     * BETWEEN includes both dates.
     */
    private void appendFilters(StringBuilder hql, boolean filtrarData, boolean filtrarUsuario, String pathClass) {
        if (filtrarData) {
            hql.append(" AND l.dataLog BETWEEN :dataInicial AND :dataFinal");
        }
        if (filtrarUsuario) {
            hql.append(" AND l.idUsuario = :idUsuario");
        }
        if (pathClass != null && !pathClass.trim().isEmpty()) {
            hql.append(" AND l.pathClass = :pathClass");
        }
    }

    /**
     * Binds only what appendFilters added, under the same tests; the class is trimmed, as in the
     * first version.
     */
    private void setFilters(Query q, boolean filtrarData, Date dataInicial, Date dataFinal,
                            boolean filtrarUsuario, Long idUsuario, String pathClass) {
        if (filtrarData) {
            q.setParameter("dataInicial", dataInicial);
            q.setParameter("dataFinal", dataFinal);
        }
        if (filtrarUsuario) {
            q.setParameter("idUsuario", idUsuario);
        }
        if (pathClass != null && !pathClass.trim().isEmpty()) {
            q.setParameter("pathClass", pathClass.trim());
        }
    }
}
