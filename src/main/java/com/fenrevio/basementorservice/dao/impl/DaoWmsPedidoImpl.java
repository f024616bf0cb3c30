/*
 * Reads and updates WMS orders (WmsPedido) per Empresa. The group-aware lookups join statusPedido
 * to its gruposUsuarios, so a Grupo only sees orders whose current status lists that group. The
 * period queries and the open count use HQL. getInfoPedidosPeriodo flattens rows into
 * ServiceWmsEstatisticasImpl.WmsInfoPedido, and atualizarSituacaoPedidos writes only the status
 * column through a bulk update.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.wms.ServiceWmsEstatisticasImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoWmsPedidoImpl extends DaoGenericEntityImpl<WmsPedido, Long> {

    /**
     * Returns the order with this identificador only when its status is linked to grupoUsuarios;
     * otherwise no row matches.
     */
    public WmsPedido get(Long idSolicitacao, Grupo grupoUsuarios) {
        Criteria crit = criteria();
        crit.createAlias("statusPedido", "stat");
        crit.createAlias("stat.gruposUsuarios", "gr");
        return toUnique(restrictions(crit,
                eq("identificador", idSolicitacao),
                eq("gr.grupo", grupoUsuarios)
        ));
    }

    /**
     * The status id, group and empresa are always ANDed, while the dataSolicitacao range applies
     * only when filtrarData is affirmative.
     */
    public List<WmsPedido> getPedidos(Short filtrarData, Date dataInicial, Date dataFinal,
                                      Long idStatusPedido, Grupo grupoUsuarios, Empresa empresa) {
        Criteria crit = criteria();
        crit.createAlias("statusPedido", "s");
        crit.createAlias("s.gruposUsuarios", "gr");
        if (ToolMethods.isAffirmative(filtrarData)) {
            crit.add(between("dataSolicitacao", dataInicial, dataFinal));
        }
        crit.add(eq("s.identificador", idStatusPedido));
        crit.add(eq("gr.grupo", grupoUsuarios));
        crit.add(eq("empresa", empresa));
        return toList(crit);
    }

    public List<WmsPedido> getPedidosPeriodo(Date dataInicial, Date dataFinal, Empresa empresa) {
        // The left join fetch loads each order's status in the same query, and distinct drops
        // duplicate orders produced by the join. Orders without a status are still returned
        // because the join is a left join.
        return getSession().createQuery("" +
                "select distinct p from WmsPedido p " +
                "left join fetch p.statusPedido st " +
                "where p.empresa = :empresa " +
                "and p.dataSolicitacao between :dataInicial and :dataFinal")
                .setParameter("empresa", empresa)
                .setParameter("dataInicial", dataInicial)
                .setParameter("dataFinal", dataFinal)
                .list();
    }

    public Long countPedidosEmAberto(Empresa empresa) {
        // Counts an order as open when it has no separation, or when its separation's
        // conferenciaFinalizada is null or anything other than 1.
        return (Long) getSession().createQuery("" +
                "select count(p) from WmsPedido p " +
                "left join p.wmsSeparacaoPedido s " +
                "where p.empresa = :empresa " +
                "and (s is null or s.conferenciaFinalizada is null or s.conferenciaFinalizada <> :sim)")
                .setParameter("empresa", empresa)
                .setParameter("sim", (short) 1)
                .uniqueResult();
    }

    /**
     * Builds a bulk CriteriaUpdate that sets only statusPedido on the row matching the order's
     * identificador and returns the affected row count; an unknown id gives 0.
     */
    public int atualizarSituacaoPedidos(WmsPedido pedido) {
        CriteriaBuilder cb = getSession().getCriteriaBuilder();
        CriteriaUpdate<WmsPedido> update = cb.createCriteriaUpdate(getEntityClass());
        Root e = update.from(WmsPedido.class);
        update.set("statusPedido", pedido.getStatusPedido());
        update.where((Expression) cb.equal((Expression) e.get("identificador"), pedido.getIdentificador()));
        return getSession().createQuery(update).executeUpdate();
    }

    public List<ServiceWmsEstatisticasImpl.WmsInfoPedido> getInfoPedidosPeriodo(Date dataInicial, Date dataFinal,
                                                                                Empresa empresa) {
        // Distinct applies to the whole five-column row; the left join leaves the three status
        // columns null for orders without a status.
        List<Object[]> aux = getSession().createQuery("" +
                "select " +
                "distinct p.identificador, " +
                "p.dataSolicitacao, " +
                "st.identificador, " +
                "st.descricao, " +
                "st.sequencia " +
                "from WmsPedido p " +
                "left join p.statusPedido st " +
                "where p.empresa = :empresa " +
                "and p.dataSolicitacao between :dataInicial and :dataFinal")
                .setParameter("empresa", empresa)
                .setParameter("dataInicial", dataInicial)
                .setParameter("dataFinal", dataFinal)
                .list();

        List<ServiceWmsEstatisticasImpl.WmsInfoPedido> ret = new LinkedList<>();
        for (Object[] ob : aux) {
            // The index restarts at 0 for every row, so reads follow the select order:
            // identificador, dataSolicitacao, status id, descricao, sequencia.
            int i = 0;
            Long identificador = (Long) ob[i++];
            Date dataSolicitacaoPedido = (Date) ob[i++];
            Long idStatus = (Long) ob[i++];
            String status = (String) ob[i++];
            Short seqStatus = (Short) ob[i++];
            ServiceWmsEstatisticasImpl.WmsInfoPedido s = new ServiceWmsEstatisticasImpl.WmsInfoPedido(identificador,
                    dataSolicitacaoPedido, idStatus, status, seqStatus);
            ret.add(s);
        }
        return ret;
    }

}
