/*
 * Queries ledger entries (Lancamento): the most recent entry not marked as generated, and all
 * entries of an accounting batch within one company group.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLancamentoImpl
        extends DaoGenericEntityImpl<Lancamento, Long> {

    public Lancamento pesquisaUltimoLancamento() {
        // The subquery finds the highest identifier among non-generated entries and the outer
        // query loads that entry; when no such entry exists, MAX is null and the method returns
        // null.
        String hql = "FROM Lancamento L WHERE L.identificador = (SELECT MAX(L2.identificador) FROM Lancamento L2 where L2.gerado=:nao) and L.gerado=:nao";
        Query query = query(hql);
        query.setParameter("nao", EnumConstantsMentorSimNao.NAO.getValue());

        return (Lancamento) query.uniqueResult();
    }

    public List<Lancamento> buscarLancamentosPorLote(LoteContabil lote, GrupoEmpresa grupoEmpresa) {
        // Both restrictions must hold, so entries of the same batch that belong to another company
        // group are left out.
        return toList(restrictions(eq("loteContabil", lote), eq("grupoEmpresa", grupoEmpresa)));
    }
}
