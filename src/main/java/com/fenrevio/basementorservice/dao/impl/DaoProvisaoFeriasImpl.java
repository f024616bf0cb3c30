/*
 * HQL queries for the ProvisaoFerias repository: a check for payroll integration in a period, two
 * lookups of colaboradores eligible on a final date, the sum of proventos entering the vacation
 * average for a date range, the colaboradores present in a stored provision, and the per-column
 * totals of a colaborador's provision items for a period. The methods keep no state; each builds
 * its query with the inherited query helper, binds its parameters and returns a flag, list, number
 * or map.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ProvisaoFerias;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoProvisaoFeriasImpl extends DaoGenericEntityImpl<ProvisaoFerias, Long> {

    /**
     * Counts IntegracaoMovimentoFolha rows whose opening period starts exactly on periodo with the
     * payroll calculation type, and passes the count to ToolMethods.isWithData for the flag.
     */
    public Boolean verificarFolhaPagamentoContabilizada(Date periodo) {
        Query q = query("SELECT COUNT(i.identificador) "
                + "                                    FROM "
                + "      IntegracaoMovimentoFolha i "
                + "            INNER JOIN i.abertura "
                + "              a INNER JOIN a.tipoCalculo "
                + "           t WHERE a.dataInicio = :periodo "
                + "        AND "
                + "     t.tipoFolha = :folhaPagamento");

        q.setDate("periodo", periodo);
        q.setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue());

        return ToolMethods.isWithData((Long) q.uniqueResult());
    }

    /**
     * Returns colaboradores of one company whose ativo equals the SIM value, whose tipoColaborador
     * identifier is 0, admitted on or before dataFinal and not dismissed by it; unlike the
     * DaoProvisaoDecImpl lookups, absences play no part.
     */
    public List<Colaborador> findColaboradoresProvisaoFeriasCentroCusto(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Empresa empresa) {
        Query q = query(" select c "
                + " from Colaborador c "
                + " where "
                + " c.ativo = :sim "
                + " and "
                + " (c.tipoColaborador.identificador = 0 "
                + " and "
                + " c.dataAdmissao <= :dataFinal ) "
                + " and  "
                + " (c.dataDemissao is null or c.dataDemissao > :dataFinal ) "
                + " and "
                + " c.empresa= :empresa");
        q.setEntity("empresa", empresa);
        q.setDate("dataFinal", dataFinal);
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());
        return q.list();
    }

    /**
     * Same eligibility rules, matched by company group through empresa.empresaDados; a non-null
     * empresa narrows the result to that company within the group.
     */
    public List<Colaborador> findColaboradoresProvisaoFerias(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Empresa empresa) {
        String hql = " select c "
                + " from Colaborador c "
                + " where "
                + " c.ativo = :sim "
                + " and "
                + " (c.tipoColaborador.identificador = 0 "
                + " and "
                + " c.dataAdmissao <= :dataFinal ) "
                + " and  "
                + " (c.dataDemissao is null or c.dataDemissao > :dataFinal ) "
                + " and "
                + " c.empresa.empresaDados.grupoEmpresa = :grupoEmpresa";

        // The extra clause and its binding below sit under the same null test; changing one
        // without the other makes the query fail on an unbound or unknown parameter.
        if (empresa != null) {
            hql = hql + " and c.empresa = :empresa ";
        }
        Query q = query(hql);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setDate("dataFinal", dataFinal);
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());

        if (empresa != null) {
            q.setEntity("empresa", empresa);
        }
        return q.list();
    }

    /**
     * Sums provento items of the colaborador whose event's mediaFerias is 1 or 2, from
     * payroll-type periods, and coalesce gives 0 when nothing matches. A payroll period counts if
     * it lies wholly between dataInicio and dataFinal; or if it starts before dataFinal and ends
     * after it, its end day is at most 15 past dataFinal's day, and the days left in dataInicio's
     * month, counting dataInicio, are fewer than 15; or if it starts before dataInicio and ends
     * after it with its end day at least 15 past dataInicio's day.
     */
    public Double findMediaFerias(Date dataInicio, Date dataFinal, Colaborador colaborador) {
        Query q = query(
                "          select coalesce(sum(item.valor),0) "
                + "        from ItemMovimentoFolha item "
                + "        where "
                + "        item.eventoColaborador.tipoCalculoEvento.evento.tipoEvento = :provento "
                + "        and "
                + "        (item.eventoColaborador.tipoCalculoEvento.mediaFerias = :referencia or (item.eventoColaborador.tipoCalculoEvento.mediaFerias = :valor))"
                + "       and "
                + "        item.movimentoFolha.colaborador = :colaborador "
                + "        and "
                + "       ((item.movimentoFolha.aberturaPeriodo.dataInicio >= :dataInicio "
                + "       and "
                + "       item.movimentoFolha.aberturaPeriodo.dataFinal <= :dataFim) "
                + "        or "
                + "      (item.movimentoFolha.aberturaPeriodo.dataInicio < :dataFim "
                + "        and "
                + "        item.movimentoFolha.aberturaPeriodo.dataFinal > :dataFim "
                + "        and "
                + "        (extract(day from item.movimentoFolha.aberturaPeriodo.dataFinal) - :diaPeriodoFinal <= 15 ) "
                + "       and "
                + "        (:dataFimInicioPeriodo - :diaPeriodoInicial+1) < 15 ) "
                + "        or "
                + "        (item.movimentoFolha.aberturaPeriodo.dataInicio < :dataInicio "
                + "        and "
                + "        item.movimentoFolha.aberturaPeriodo.dataFinal > :dataInicio "
                + "         and "
                + "        (extract(day from item.movimentoFolha.aberturaPeriodo.dataFinal) - :diaPeriodoInicial >= 15 ))) "
                + "       and "
                + "        item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento ");

        // dataFimInicioPeriodo receives the number of days in dataInicio's month. Example:
        // dataInicio on day 10 of a 30-day month gives 30 - 10 + 1 = 21, not under 15, so the
        // middle branch cannot hold; a period ending on day 30 that spans that dataInicio passes
        // the last branch, since 30 - 10 = 20 >= 15.
        return (Double) q.setDate("dataInicio", dataInicio)
                .setDate("dataFim", dataFinal)
                .setInteger("diaPeriodoFinal", ToolDate.dayFromDate(dataFinal))
                .setInteger("diaPeriodoInicial", ToolDate.dayFromDate(dataInicio))
                .setEntity("colaborador", colaborador)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setInteger("dataFimInicioPeriodo", ToolDate.getCalendar(dataInicio).getActualMaximum(Calendar.DAY_OF_MONTH))
                .setShort("valor", (short) 2)
                .setShort("referencia", (short) 1)
                .setShort("provento", EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())
                .uniqueResult();

    }

    /**
     * Returns each colaborador with at least one ItemProvisaoFerias in the given provision, listed
     * once because of distinct.
     */
    public List<Colaborador> findCentroCustos(ProvisaoFerias vo) {
        Query q = query("select distinct i.colaborador "
                + " from ItemProvisaoFerias i where i.provisao = :provisao");

        q.setEntity("provisao", vo);

        return q.list();
    }

    /**
     * Totals seven value columns of one colaborador's ItemProvisaoFerias rows from provisions of
     * the given periodo; without group by the aggregate yields exactly one row, and coalesce makes
     * each total 0 when no item matches.
     */
    public HashMap findValoresProvisaoAnterior(Date periodo, Colaborador c) {
        Query q = query("select coalesce(sum(i.vlrFerias),0)   as VR_FERIAS, "
                + "   coalesce(sum(i.vlrFerias13),0)        as VR_UM_TERC_FERIAS , "
                + "  coalesce(sum(i.vlrInssEmpresa),0)     as VR_INSS_EMPRESA, "
                + "   coalesce(sum(i.vlrInssTerceiros),0)   as VR_INSS_TERCEIROS, "
                + "   coalesce(sum(i.vlrFgts),0)            as VR_FGTS , "
                + "   coalesce(sum(i.vlrRat),0)             as VR_RAT, "
                + "   coalesce(sum(i.vlrAposentadoria25),0) as VR_APOSENTADORIA "
                + "   from ItemProvisaoFerias i "
                + "  where i.provisao.periodo = :periodo "
                + "  and i.colaborador = :colaborador");

        q.setDate("periodo", periodo);
        q.setEntity("colaborador", c);

        // The transformer returns that row as a map keyed by the VR_ aliases; the HashMap cast
        // relies on the map type it builds.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

}
