/*
 * Queries AfastamentoColaborador records in three ways: HQL through the inherited query helper, a
 * hand-built JPA criteria query, and the inherited queryBuilder, whose tuple rows are copied into
 * DTOPontoAfastamentoColaborador objects. Positions in each selected row follow the order of the
 * select calls, so the selects and the casts must change together.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoAfastamentoColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoAfastamentoColaboradorImpl extends DaoGenericEntityImpl<AfastamentoColaborador, Long> {

    public List<AfastamentoColaborador> getAfastamentosColaborador(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        // A record matches when its dataAfastamento or its non-null dataRetorno falls in the
        // window. One that starts before inicioApuracao and returns inside the window is kept by
        // the second branch. One that starts before the window and returns after it matches
        // neither branch.
        String hql
                = " from AfastamentoColaborador af "
                + " where  af.dataAfastamento != null "
                + " and  af.colaborador = :colaborador "
                + " and  (af.dataAfastamento between :inicioApuracao and :finalApuracao "
                + " or  (af.dataRetorno is not null  "
                + " and   af.dataRetorno between :inicioApuracao and :finalApuracao)) ";

        // setEntity binds the Colaborador by its identifier, and setDate binds the bounds as
        // date-only values.
        return query(hql).setEntity("colaborador", colaborador)
                .setDate("inicioApuracao", inicioApuracao)
                .setDate("finalApuracao", finalApuracao)
                .list();
    }

    public List<AfastamentoColaborador> getAfastamentoColaboradorPorColaborador(Long idColaborador) {
        // Builds the JPA criteria by hand: an inner join to colaborador, so records without one
        // are excluded, and equality on its identificador.
        CriteriaBuilder builder = criteriaBuilder(AfastamentoColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();

        Root fromAfastamentoColaborador = crit.from(AfastamentoColaborador.class);
        Join jColaborador = fromAfastamentoColaborador.join("colaborador", JoinType.INNER);

        crit.select(fromAfastamentoColaborador);
        exps.add(builder.equal((Expression) jColaborador.get("identificador"), idColaborador));
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

    public List<DTOPontoAfastamentoColaborador> findAfastamentoColaboradorPonto(Date dataBaseSincSistemaPonto, Date dataUltimaSincronizacao) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jColaborador = aux.join("colaborador");
        //Select
        aux.select(jColaborador, "numeroRegistro");
        aux.select("dataInicio");
        aux.select("dataRetorno");
        aux.select(jColaborador, "identificador");

        // The where list always carries the dataCadastro test, and the dataAtualizacao test is
        // added only when a previous synchronisation date is given. Both use gt, which is strict,
        // so a record stamped exactly at the given date is not returned.
        List<Predicate> where = new LinkedList<>();
        where.add(aux.and(aux.isNotNull("dataCadastro"), aux.gt("dataCadastro", dataBaseSincSistemaPonto)));
        if (TMethods.isNotNull(dataUltimaSincronizacao)) {
            where.add(aux.gt("dataAtualizacao", dataUltimaSincronizacao));
        }
        aux.where(where);

        // Each row holds numeroRegistro, dataInicio, dataRetorno and the colaborador identificador
        // at positions 0 to 3, in select order; the casts below rely on this.
        List<Object[]> data = aux.getResult();
        List<DTOPontoAfastamentoColaborador> result = new LinkedList<>();
        for(Object[] obj : data){
            DTOPontoAfastamentoColaborador dto = new DTOPontoAfastamentoColaborador();
            dto.setMatricula((String) obj[0]);
            dto.setDtInicio((Date) obj[1]);
            dto.setDtFim((Date) obj[2]);
            dto.setIdColaborador((Long) obj[3]);
            result.add(dto);
        }

        return result;
    }

    public List<AfastamentoColaborador> getAfastamentoColaboradorDataProvisao(Colaborador colaborador, Date dataProvisao) {

        // Returns the colaborador's records starting on or after dataProvisao, ordered by
        // dataAfastamento ascending. The inner join drops records without an afastamentoSefip, and
        // three codigo values are excluded.
        return this.query("SELECT a FROM AfastamentoColaborador a "
                + "INNER JOIN a.afastamentoSefip s "
                + "WHERE a.colaborador = :colaborador "
                + "AND s.codigo != :codigo1 "
                + "AND s.codigo != :codigo2 "
                + "AND s.codigo != :codigo3 "
                + "AND (a.dataAfastamento >= :dataProvisao) "
                + "ORDER BY a.dataAfastamento")
                .setParameter("colaborador", colaborador)
                .setParameter("codigo1", "Z1")
                .setParameter("codigo2", "Q1")
                .setParameter("codigo3", "U1")
                .setParameter("dataProvisao", dataProvisao)
                .list();
    }
}
