/*
 * Spring repository for Expedicao entities keyed by Long, with two reads. findExpedicoesPedido
 * builds a criteria query through AuxCriteriaBuilder that joins the note, the WMS order and the
 * order of each expedition and filters by order id, then copies each aliased result map into a
 * TempManutencaoSituacaoPedidosExp. getVolumeTotalExpedicao sums packaging volumes over the
 * expeditions of one note.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.touchvomodel.vo.pedido.web.auxiliar.TempManutencaoSituacaoPedidos;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoExpedicaoImpl extends DaoGenericEntityImpl<Expedicao, Long> {

    public DaoExpedicaoImpl() {
    }

    @SuppressWarnings("unchecked")
    public List<TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp> findExpedicoesPedido(Long idPedido) {
        AuxCriteriaBuilder aux = queryBuilder();

        Join jNotaPropria 	= aux.joinLeft("notaFiscalPropria");
        Join jWmsPedido 	= aux.joinLeft("wmsPedido");
        Join jPedido 		= aux.join("pedido");
        aux.equal(jPedido, "identificador", idPedido);

        // Each alias given to pair is the key the loop below reads, so renaming one here without
        // renaming it there leaves that field null.
        aux.select(
                AuxCriteriaBuilder.pair("identificador", "ID_EXPEDICAO"),
                AuxCriteriaBuilder.pair(jWmsPedido, "identificador", "ID_PEDIDO_WMS"),
                AuxCriteriaBuilder.pair("conferida", "EXP_CONFERIDA"),
                AuxCriteriaBuilder.pair(jNotaPropria, "numeroNota", "NR_NOTA"),
                AuxCriteriaBuilder.pair(jNotaPropria, "serie", "SERIE_NOTA"),
                AuxCriteriaBuilder.pair(jNotaPropria, "identificador", "ID_NOTA"),
                AuxCriteriaBuilder.pair(jPedido, "identificador", "ID_PEDIDO")
        );

        List<Map> res = aux.getResultMap();
        List<TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp> ret = new LinkedList<>();
        for (Map map : res) {
            TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp d = new TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp();
            // Each cast must match the mapped attribute type, for example conferida read as Short
            // and numeroNota as Integer, or that row throws ClassCastException.
            d.setIdentificador((Long) map.get("ID_EXPEDICAO"));
            d.setIdentificadorWmsPedido((Long) map.get("ID_PEDIDO_WMS"));
            d.setConferida((Short) map.get("EXP_CONFERIDA"));
            d.setNumeroNota((Integer) map.get("NR_NOTA"));
            d.setSerie((String) map.get("SERIE_NOTA"));
            d.setIdentificadorNotaPropria((Long) map.get("ID_NOTA"));
            d.setIdentificadorPedido((Long) map.get("ID_PEDIDO"));
            ret.add(d);
        }

        return ret;
    }

    public Double getVolumeTotalExpedicao(NotaFiscalPropria notaFiscalPropria) {
        // The inner join skips expeditions without packaging, and JPQL sum yields null rather than
        // zero when no rows match, so callers can receive null.
        Query q = query("select sum(e.volume) from Expedicao ex inner join ex.embalagemExpedicao e where ex.notaFiscalPropria = :nf");
        q.setParameter("nf", notaFiscalPropria);
        return (Double) q.uniqueResult();
    }
}
