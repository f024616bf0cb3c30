/*
 * Queries payment groups: it lists the groups of a company group liquidated in a date range, and
 * finds the bordero linked to a settlement of a given title.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoGrupoDeBaixasImpl extends DaoGenericEntityImpl<GrupoDeBaixa, Long> {
    /**
     * Follows empresa to empresaDados to grupoEmpresa and matches its identificador; the between
     * condition includes both dates.
     */
    public List<GrupoDeBaixa> findBaixasByGrupoEmpresa(Date dataInicial, Date dataFinal, Long idGrupoEmpresa) {
        Query q = query("select\n"
                + "g\n"
                + "from GrupoDeBaixa g\n"
                + "inner join g.empresa e\n"
                + "inner join e.empresaDados ed\n"
                + "inner join ed.grupoEmpresa ge\n"
                + "where ge.identificador = :idGrupoEmpresa\n"
                + "and g.dataLiquidacao between :dataInicial and :dataFinal");
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idGrupoEmpresa", idGrupoEmpresa);

        return toList(q);
    }

    /**
     * Follows the group's formas to their settlements to find the borderoTitulos of a settlement
     * of the title, returning null when there is none.
     */
    public BorderoTitulos pesquisarBaixaTitulosPorTitulo(Titulo titulo) {
        Query q = query("SELECT DISTINCT d.borderoTitulos FROM GrupoDeBaixa g " +
                "INNER JOIN g.grupoDeBaixaFormas d " +
                "INNER JOIN d.baixaTitulo b " +
                "WHERE b.titulo = :titulo");
        q.setParameter("titulo", titulo);
        // Limits the result to one row so that several distinct borderos do not make uniqueResult
        // throw; with no ordering, which of them is returned is not fixed.
        q.setMaxResults(1);
        return (BorderoTitulos) q.uniqueResult();

    }

}
