/*
 * Looks up WmsSeparacaoPedido records for a company and a period, or for an order and a user
 * group, and counts those not yet marked as fully checked. getSeparacoesPeriodo returns entities
 * with their order and user fetched in the same query. getInfoSeparacoesPeriodo selects a fixed
 * column list and copies each row, by position, into a ServiceWmsEstatisticasImpl.WmsInfoSeparacao
 * value, so no entities are loaded. Other entity operations come from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.wms.ServiceWmsEstatisticasImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@SuppressWarnings(value = "unchecked, ")
@Repository
public class DaoWmsSeparacaoPedidoImpl extends DaoGenericEntityImpl<WmsSeparacaoPedido, Long> {

    /**
     * Finds the record for one WMS order identifier, but only when that order's status is linked
     * to the given user group. createAlias makes inner joins, so an order whose status has no
     * groups yields nothing.
     */
    public WmsSeparacaoPedido getSeparacaoPedidosWms(Long idPedidoWms, Grupo grupoUsuarios) {
        Criteria crit = criteria();
        crit.createAlias("pedidoWms", "p");
        crit.createAlias("p.statusPedido", "stat");
        crit.createAlias("stat.gruposUsuarios", "gr");
        return toUnique(restrictions(crit,
                eq("p.identificador", idPedidoWms),
                eq("gr.grupo", grupoUsuarios)
        ));
    }

    public List<WmsSeparacaoPedido> getSeparacoesPeriodo(Date dataInicial, Date dataFinal, Empresa empresa) {
        // distinct drops the repeats of one record that fetch joins can produce. between includes
        // both bounds, so the time part of dataFinal decides whether records from the last day are
        // included.
        return getSession().createQuery("select distinct s from WmsSeparacaoPedido s " +
                "left join fetch s.pedidoWms p " +
                "left join fetch s.usuarioSeparacao u " +
                "where s.empresa = :empresa " +
                "and s.dataSeparacao between :dataInicial and :dataFinal")
                .setParameter("empresa", empresa)
                .setParameter("dataInicial", dataInicial)
                .setParameter("dataFinal", dataFinal)
                .list();
    }

    /**
     * Counts a company's records whose conferenciaFinalizada is null or any value other than 1.
     * The explicit null test is needed because a plain <> comparison is never true for null in
     * SQL. Hibernate returns count as a Long.
     */
    public Long countSeparacoesPendentesConf(Empresa empresa) {
        return (Long) getSession().createQuery("" +
                "select count(s) from WmsSeparacaoPedido s where s.empresa = :empresa and " +
                "(s.conferenciaFinalizada is null or s.conferenciaFinalizada <> :sim)")
                .setParameter("empresa", empresa)
                .setParameter("sim", (short) 1)
                .uniqueResult();
    }

    /**
     * Left joins keep records with no order or user, leaving null in those columns; distinct here
     * applies to the selected tuples.
     */
    public List<ServiceWmsEstatisticasImpl.WmsInfoSeparacao> getInfoSeparacoesPeriodo(Date dataInicial, Date dataFinal, Empresa empresa) {
        List<Object[]> res = getSession().createQuery(
                "select distinct\n" +
                        "s.identificador,\n" +
                        "u.identificador,\n" +
                        "up.nome,\n" +
                        "s.quantidadeTotal,\n" +
                        "s.quantidadeTotalConf,\n" +
                        "s.percConferido,\n" +
                        "s.pesoTotal,\n" +
                        "s.pesoTotalConf,\n" +
                        "s.volumeTotal,\n" +
                        "s.volumeTotaConf,\n" +
                        "p.dataSolicitacao,\n" +
                        "s.dataSaida,\n" +
                        "s.dataSeparacao\n" +
                        "from WmsSeparacaoPedido s\n" +
                        "left join s.pedidoWms p\n" +
                        "left join s.usuarioSeparacao u\n" +
                        "left join u.usuarioBasico ub\n" +
                        "left join ub.pessoa up\n" +
                        "where s.empresa = :empresa\n" +
                        "and s.dataSeparacao between :dataInicial and :dataFinal")
                .setParameter("empresa", empresa)
                .setParameter("dataInicial", dataInicial)
                .setParameter("dataFinal", dataFinal)
                .list();

        List<ServiceWmsEstatisticasImpl.WmsInfoSeparacao> ret = new LinkedList<>();
        for (Object[] r : res) {
            // Columns are read in select order, so adding or moving a select item needs the same
            // change here.
            int i = 0;
            Long identificador = (Long) r[i++];
            Long idUsuario = (Long) r[i++];
            String nomeUsuario = (String) r[i++];
            // Casts follow the mapped property types; a property mapped to another type would
            // throw ClassCastException here.
            Double quantidadeTotal = (Double) r[i++];
            Double quantidadeTotalConf = (Double) r[i++];
            Double percConferido = (Double) r[i++];
            Double pesoTotal = (Double) r[i++];
            Double pesoTotalConf = (Double) r[i++];
            Double volumeTotal = (Double) r[i++];
            Double volumeTotalConf = (Double) r[i++];
            Date dataSolicitacaoPedido = (Date) r[i++];
            Date dataSaida = (Date) r[i++];
            Date dataSeparacao = (Date) r[i++];

            ServiceWmsEstatisticasImpl.WmsInfoSeparacao inf = new ServiceWmsEstatisticasImpl.WmsInfoSeparacao(identificador,
                    idUsuario,
                    nomeUsuario,
                    quantidadeTotal,
                    quantidadeTotalConf,
                    percConferido,
                    pesoTotal,
                    pesoTotalConf,
                    volumeTotal,
                    volumeTotalConf,
                    dataSolicitacaoPedido,
                    dataSeparacao,
                    dataSaida);

            ret.add(inf);
        }

        return ret;
    }

}
