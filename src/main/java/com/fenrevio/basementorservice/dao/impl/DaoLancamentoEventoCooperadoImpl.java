/*
 * Fetches cooperative-member event entries whose movement date falls within a period, either for
 * all events or only for the events referenced by a list of interest provisions. Both methods use
 * Hibernate HQL with the period bound as date parameters. The second method builds its IN list by
 * concatenating event identifiers into the query text.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LancamentoEventoCooperado;
import com.fenrevio.basementor.model.vo.ProvisaoJurosEventoCooperado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLancamentoEventoCooperadoImpl
        extends DaoGenericEntityImpl<LancamentoEventoCooperado, Long> {

    /**
     * Retorna lista de lancamentos de cooperados no periodo informado
     */
    public List<LancamentoEventoCooperado> pesquisarLancamentoEventoCooperadoPorPeriodo(Date dataInicial, Date dataFinal) {
        Query q = query("FROM LancamentoEventoCooperado l "
                + "WHERE l.dataMovimento BETWEEN :dataInicial AND :dataFinal");
        // setDate binds the period limits as dates without a time part.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        return q.list();
    }

    /**
     * Limits the period search to the events named by the given provisions. The list must not be
     * null, and an empty list returns an empty result without querying, which also prevents an
     * empty IN () clause.
     */
    public List<LancamentoEventoCooperado> pesquisarLancEventoCoopPorPeriodoEventoCooperado(
            Date dataInicial, Date dataFinal, List<ProvisaoJurosEventoCooperado> listProvisaoJurosEventoCooperado) {
        if (listProvisaoJurosEventoCooperado.isEmpty()) {
            return new ArrayList<LancamentoEventoCooperado>();
        }
        String hql1 = "SELECT l FROM LancamentoEventoCooperado l"
                + " INNER JOIN l.eventoCooperado e"
                + " WHERE l.dataMovimento BETWEEN :dataInicial AND :dataFinal"
                + " AND e.identificador IN(";
        String hql2 = "";
        // Builds a comma-separated id list, adding the comma only once hql2 already has text: ids
        // 4, 9, 4 give "4,9,4", with duplicates passed through. Each provision needs a non-null
        // event and identifier, or toString throws.
        for (ProvisaoJurosEventoCooperado p : listProvisaoJurosEventoCooperado) {
            if (ToolMethods.isStrWithData(hql2)) {
                hql2 += ",";
            }
            hql2 += p.getEventoCooperado().getIdentificador().toString();
        }
        hql1 += hql2 + ")";
        Query q = query(hql1);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        return q.list();
    }

}
