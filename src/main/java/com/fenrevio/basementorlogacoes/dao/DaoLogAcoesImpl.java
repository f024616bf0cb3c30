/*
 * Builds one HQL query over Log step by step, adding a condition for each active filter and then
 * binding exactly the parameters of the conditions it added. The two chains of if blocks decide on
 * the same flags and must stay in step, because a named parameter that is bound but absent from
 * the query, or present but unbound, makes Hibernate fail. Details come in the same query through
 * the fetch join.
 */
package com.fenrevio.basementorlogacoes.dao;

import com.fenrevio.basementorlogacoes.model.Log;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoLogAcoesImpl extends DaoGenericEntityImpl<Log, Long> {

    /**
     * First-version user actions in time order, with their details loaded; filtered by the
     * period, the user and the record id when their flags are on, and by the class when one is
     * given.
     */
    public List<Log> getLogs(boolean filtrarData, Date dataInicial, Date dataFinal,
                             boolean filtrarUsuario, Long idUsuario,
                             boolean filtrarRegistro, Long idRegistro, String pathClass) {
        // A blank or whitespace-only class counts as no filter, and the bound value is trimmed, so
        // " Pedido " matches "Pedido".
        boolean filtrarClasse = pathClass != null && !pathClass.trim().isEmpty();
        // The fetch join yields one row per detail, so DISTINCT keeps a log with three details
        // from appearing three times; "1 = 1" lets every filter start with AND.
        StringBuilder hql = new StringBuilder("SELECT DISTINCT l FROM Log l LEFT JOIN FETCH l.detalheLogs WHERE 1 = 1");
        if (filtrarData) {
            hql.append(" AND l.dataCadastro BETWEEN :dataInicial AND :dataFinal");
        }
        if (filtrarUsuario) {
            hql.append(" AND l.idUsuario = :idUsuario");
        }
        if (filtrarRegistro) {
            hql.append(" AND l.idRegistro = :idRegistro");
        }
        if (filtrarClasse) {
            hql.append(" AND l.pathClass = :pathClass");
        }
        // The id breaks ties between logs saved at the same time, so their order stays stable.
        hql.append(" ORDER BY l.dataCadastro, l.identificador");
        Query q = query(hql.toString());
        if (filtrarData) {
            q.setParameter("dataInicial", dataInicial);
            q.setParameter("dataFinal", dataFinal);
        }
        if (filtrarUsuario) {
            q.setParameter("idUsuario", idUsuario);
        }
        if (filtrarRegistro) {
            // The record id column is text, so the Long is bound as its string form: 42 binds
            // "42".
            q.setParameter("idRegistro", String.valueOf(idRegistro));
        }
        if (filtrarClasse) {
            q.setParameter("pathClass", pathClass.trim());
        }
        return q.list();
    }
}
