/*
 * Spring repository for FechamentoOrdemServico entities keyed by Long, with three reads: closings
 * whose executantes overlap a given executante's time slot for the same pessoa, the closing of an
 * OrdemServico, and the closing whose fechamentoOrigem has a given id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFechamentoOrdemServicoImpl extends DaoGenericEntityImpl<FechamentoOrdemServico, Long> {

    public DaoFechamentoOrdemServicoImpl() {
    }

    public List<FechamentoOrdemServico> findFechamentoOSporExecutanteOcupado(Executante executante, Long idFechamentoOrdemServico) {
        String queryBase = "SELECT f FROM FechamentoOrdemServico f INNER JOIN f.executantes e WHERE e.pessoa = :pessoa ";

        // The exclusion clause and its parameter binding below sit behind the same null check; a
        // named parameter that is declared but unbound, or bound but absent, makes Hibernate fail.
        if (idFechamentoOrdemServico != null) {
            queryBase += "AND f.identificador != :fechamentoOrdemServico ";
        }

        // The four inclusive BETWEEN tests catch every overlap, including one slot lying inside
        // the other; 08:00-10:00 and 10:00-12:00 count as overlapping because the ends touch. A
        // closing appears once for each matching executante.
        queryBase += "AND (:dataHoraInicial  BETWEEN e.dataHoraInicio AND e.dataHoraFinal   "
                + "OR :dataHoraFinal   BETWEEN e.dataHoraInicio AND e.dataHoraFinal   "
                + "OR e.dataHoraInicio BETWEEN :dataHoraInicial AND :dataHoraFinal   "
                + "OR e.dataHoraFinal  BETWEEN :dataHoraInicial AND :dataHoraFinal ) ";

        Query q = query(queryBase);

        q.setParameter("pessoa", executante.getPessoa());

        if (idFechamentoOrdemServico != null) {
            q.setParameter("fechamentoOrdemServico", idFechamentoOrdemServico);
        }

        q.setParameter("dataHoraInicial", executante.getDataHoraInicio());
        q.setParameter("dataHoraFinal", executante.getDataHoraFinal());
        return q.list();
    }

    public FechamentoOrdemServico getFechamentoByOrdemServico(OrdemServico vo) {
        return toUnique(restrictions(eq("ordemServico", vo)));
    }

    public FechamentoOrdemServico getFechamentoGerado(Long idFechamento) {
        String query = " select f   "
                + " from FechamentoOrdemServico f   "
                + " WHERE f.fechamentoOrigem.identificador=:idFechamento";
        Query q = query(query);
        q.setParameter("idFechamento", idFechamento);
        return (FechamentoOrdemServico) q.uniqueResult();
    }
}
