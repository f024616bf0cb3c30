/*
 * Picks one PeriodoAqFeriasColab of a collaborator that has a FeriasColaborador starting on or
 * before a given date. It can be limited to closed periods, and it prefers the highest
 * identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPeriodoAqFeriasColabImpl extends DaoGenericEntityImpl<PeriodoAqFeriasColab, Long>{
    
    public PeriodoAqFeriasColab pesquisarPeriodoAqFeriasColaboradorColaboradorDataProvisao(Colaborador colaborador, Date dataProvisao, Boolean somentePeriodoFechado){
        
        // The subquery is correlated on e = p, so it yields p's own dataFinal when p has at least
        // one FeriasColaborador with dataGozoInicial on or before dataProvisao, and null
        // otherwise; the equality therefore keeps only those periods.
        String hql = ""
                + "SELECT p FROM PeriodoAqFeriasColab p " 
                + "WHERE "
                + " p.colaborador = :colaborador AND "
                + "p.dataFinal = (SELECT MAX(e.dataFinal)" 
                + "                   FROM FeriasColaborador f"
                + "                   INNER JOIN f.periodoAqFeriasColab e"
                + "                   WHERE e = p"
                + "                   AND e.colaborador = :colaborador"
                + "                   AND f.dataGozoInicial <= :dataProvisao)";
                 
        // somentePeriodoFechado is unboxed here, so null throws; true appends the fechado filter.
        if (somentePeriodoFechado) {
            hql += " AND  p.fechado = :fechado";
        }
        hql += " ORDER BY p.identificador DESC";
        // There are two branches because fechado exists as a parameter only when its clause was
        // appended; both branches cap the result at one row, ordered by identificador descending.
        if (somentePeriodoFechado) {
            return (PeriodoAqFeriasColab) query(hql)
                    .setParameter("colaborador", colaborador)
                    .setParameter("dataProvisao", dataProvisao)
                    .setParameter("fechado", EnumConstantsMentorSimNao.SIM.getValue())
                    .setMaxResults(1)
                    .uniqueResult();
        } else {
            return (PeriodoAqFeriasColab) query(hql)
                    .setParameter("colaborador", colaborador)
                    .setParameter("dataProvisao", dataProvisao)         
                    .setMaxResults(1)
                    .uniqueResult();
        }
    }    
    
}
