/*
 * Repository queries over Coleta records kept per asset (ativo) and control point type. Each
 * method builds HQL or a Criteria through the inherited generic DAO helpers and returns an entity,
 * a list or a single value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoColetaImpl extends DaoGenericEntityImpl<Coleta, Long> {

    /*
    Retorna a coleta do ativo e tipo de ponto de controle que ainda nao possui coleta posterior
     */
    public Coleta findColetaAnterior(Equipamento ativo, TipoPontoControle tipoPontoControle) {
        // The left join keeps collections that have no coletaPosterior, and the IS NULL test keeps
        // only those, giving the open end of the chain for this asset and point type; uniqueResult
        // returns null when nothing matches.
        String query
                = "SELECT min(c) FROM Coleta c "
                + " LEFT JOIN c.coletaPosterior p "
                + " WHERE c.ativo.identificador = :idEquipamento "
                + " AND c.tipoPontoControle.identificador = :idTipoPontoControle "
                + " AND p.identificador IS NULL";
        Query q = query(query);
        q.setParameter("idEquipamento", ativo.getIdentificador());
        q.setParameter("idTipoPontoControle", tipoPontoControle.getIdentificador());
        return (Coleta) q.uniqueResult();
    }

    public Coleta getColeta(ColetaDadosAtivo coleta) {
        return toUnique(restrictions(
                eq("coletaDadosAtivo", coleta)));
    }

    public Double getColetaAnterior(String codigoAtivoPlaca, Date dataColeta) {

        // The subquery takes, for the same asset, the latest dataHoraColeta strictly before the
        // given date. Several rows at that instant are ordered by highest identificador, and
        // setMaxResults(1) keeps one. Example: readings of 100 on day 1 and 150 on day 5, queried
        // with day 5, return 100.0.
        Query q = query(
                "SELECT c.valorColeta FROM Coleta c "
                + "WHERE c.dataHoraColeta = ( SELECT MAX(t.dataHoraColeta) FROM Coleta t "
                + "WHERE t.ativo = c.ativo AND   t.dataHoraColeta < :dataConsumo) "
                + "and c.ativo.codigo = :codigoAtivoPlaca "
                + "order by c.identificador desc");
        q.setString("codigoAtivoPlaca", codigoAtivoPlaca);
        q.setDate("dataConsumo", dataColeta);
        q.setMaxResults(1);

        Integer hodo = (Integer) q.uniqueResult();
        if (hodo != null) {
            return Double.valueOf(hodo.toString());
        }
        // No earlier collection yields 0.0 instead of null.
        return 0.0;
    }

    /**
     * Returns the other collections of the same asset and point type, excluding this one by
     * identificador, with the highest numeroColeta first.
     */
    public List<Coleta> buscaColetasAtivoComExclusao(Coleta coleta) {

        Criteria c = criteria();
        c.add(eq("ativo", coleta.getAtivo()));
        c.add(eq("tipoPontoControle", coleta.getTipoPontoControle()));
        c.add(notEqual("identificador", coleta.getIdentificador()));

        orderDesc(c, "numeroColeta");

        return c.list();
    }

    /**
     * Matches numeroColeta together with the asset's identificador.
     */
    public Coleta findByNumero(Long numero, Long ativo) {
        return toUnique(restrictions(
                eq("numeroColeta", numero),
                eq("ativo.identificador", ativo)
        ));
    }

}
