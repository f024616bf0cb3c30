/*
 * Builds vacation forecast dates for an employee and adjusts them for leaves of absence.
 * findDatasPrevisaoFerias picks a source record in a fixed order: first the acquisition periods
 * with the latest end date, then the ColaboradorDadosFerias rows with the latest period end, and
 * finally the employee itself. It stores the chosen object and a count of days taken in a raw
 * HashMap under "resul" and "diasGozados", and getDatasPrevisaoFerias then adds the vacation,
 * period, due and payment dates. The two absence checks total the absence days inside a window and
 * push the due and payment dates forward when that total exceeds 180.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDadosFerias;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.ItemPrevisaoFerias;
import com.fenrevio.basementor.model.vo.LicencaRemuneradaColaborador;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementor.model.vo.PrevisaoFerias;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.previsaoferias.ServicePrevisaoFeriasImpl;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPrevisaoFeriasImpl extends DaoGenericEntityImpl<PrevisaoFerias, Long> {

    /**
     * The map can end with the keys resul, diasGozados, inicioFerias, fimFerias, periodoInicial,
     * periodoFinal, vencimentoFerias and pagamentoFerias. Each source is tried only when the one
     * before returned no rows, and the same map object is carried through all three attempts.
     */
    public HashMap findDatasPrevisaoFerias(Colaborador colaborador) {
        HashMap mapa = new HashMap();
        List lista = new ArrayList();
        // The subquery picks the employee's latest dataFinal, so every period sharing that end
        // date is returned; ties give more than one row.
        Query q = query("select p FROM PeriodoAqFeriasColab p  INNER JOIN p.colaborador c WHERE  c.identificador = :idcolaborador  and p.dataFinal = ( SELECT MAX(pp.dataFinal)                      FROM PeriodoAqFeriasColab pp                     INNER JOIN pp.colaborador pc                     WHERE pc.identificador = :idcolaborador )");
        q.setLong("idcolaborador", colaborador.getIdentificador());
        lista = q.list();
        Integer diasGozados = 0;
        Object resul = null;

        // With one or several rows, the days are summed over all of them, but only the last row in
        // list order is kept as resul. The query has no ORDER BY, so the database's row order
        // decides which one that is.
        if (lista.size() == 1) {
            diasGozados = fechouPeriodoDadosPeriodoAquisitivo(lista);
            resul = lista.get(0);
            mapa.put("resul", resul);
            mapa.put("diasGozados", diasGozados);
        } else if (lista.size() > 1) {
            diasGozados = fechouPeriodoDadosPeriodoAquisitivo(lista);
            resul = lista.get(lista.size() - 1);
            mapa.put("resul", resul);
            mapa.put("diasGozados", diasGozados);
        }
        if (resul != null) {
            mapa.put("resul", resul);
            mapa = getDatasPrevisaoFerias(mapa, colaborador);
            return mapa;
        }

        // This source is used only when the employee has no acquisition period rows.
        Query q2 = query("select a FROM ColaboradorDadosFerias a        INNER JOIN a.colaborador c         WHERE c.identificador = :idcolaborador         AND a.dataFimPeriodo= (SELECT MAX(aa.dataFimPeriodo)                               FROM ColaboradorDadosFerias aa                               INNER JOIN aa.colaborador ac                                 WHERE ac.identificador = :idcolaborador)");
        q2.setLong("idcolaborador", colaborador.getIdentificador());
        lista = q2.list();

        if (lista.size() == 1) {
            diasGozados = fechouPeriodoDadosColaborador(lista);
            resul = lista.get(0);
            mapa.put("resul", resul);
            mapa.put("diasGozados", diasGozados);
        } else if (lista.size() > 1) {
            diasGozados = fechouPeriodoDadosColaborador(lista);
            resul = lista.get(lista.size() - 1);
            mapa.put("resul", resul);
            mapa.put("diasGozados", diasGozados);
        }
        if (resul != null) {
            mapa.put("resul", resul);
            mapa = getDatasPrevisaoFerias(mapa, colaborador);
            return mapa;
        }

        // Fallback: the employee becomes resul with zero days taken, so getDatasPrevisaoFerias
        // builds every date from the admission date.
        mapa.put("resul", colaborador);
        mapa.put("diasGozados", 0);
        mapa = getDatasPrevisaoFerias(mapa, colaborador);

        return mapa;
    }

    /**
     * Returns 30 as soon as it meets a period whose fechado is null or not NAO. Otherwise it adds
     * the vacation days plus the abono pecuniario days of each open period that has a vacation
     * record. Example: 20 days taken plus 10 sold gives 30, and an open period with no vacation
     * record adds nothing.
     */
    private Integer fechouPeriodoDadosPeriodoAquisitivo(List lista) {
        Integer diasGozados = 0;
        for (Object obj : lista) {
            PeriodoAqFeriasColab periodoAqFeriasColab = (PeriodoAqFeriasColab) obj;
            if (periodoAqFeriasColab.getFechado() != null
                    && ToolMethods.isEquals(periodoAqFeriasColab.getFechado(), Short.valueOf(EnumConstantsSimNao.NAO.getValue()))) {
                FeriasColaborador ferias = getBean(ServiceFeriasColaboradorImpl.class).getFeriasPorPeriodoAqFeriasColab(periodoAqFeriasColab);
                if (ferias != null) {
                    // The sold abono days count as days used, so a period with 20 days of rest and
                    // 10 sold reaches the same 30 as a closed period.
                    diasGozados = ferias.getDiasGozoFerias() + ferias.getPeriodoAqFeriasColab().getDiasAbonoPecuniario() + diasGozados;
                }
            } else {
                return 30;
            }
        }
        return diasGozados;
    }

    /**
     * Each row adds the getDataDiff result between the rest start and end plus one, so the end day
     * is counted; a difference of 29 adds 30 days.
     */
    private Integer fechouPeriodoDadosColaborador(List lista) {
        Integer diasGozados = 0;
        for (Object obj : lista) {
            ColaboradorDadosFerias dados = (ColaboradorDadosFerias) obj;
            ServicePrevisaoFeriasImpl bean = getBean(ServicePrevisaoFeriasImpl.class);
            diasGozados = bean.getDataDiff(dados.getInicioGozoFerias(), dados.getFimGozoFerias()).intValue() + 1 + diasGozados;
        }

        return diasGozados;
    }

    /**
     * Branches on the runtime type of resul. For an acquisition period the dates are filled only
     * when a vacation record exists; otherwise the map goes back with only resul and diasGozados.
     */
    private HashMap getDatasPrevisaoFerias(HashMap mapa, Colaborador colaborador) {
        Object obj = mapa.get("resul");
        Integer diasGozados = (Integer) mapa.get("diasGozados");

        if (obj instanceof PeriodoAqFeriasColab) {
            PeriodoAqFeriasColab periodoAqFeriasColab = (PeriodoAqFeriasColab) obj;
            FeriasColaborador ferias = getBean(ServiceFeriasColaboradorImpl.class).getFeriasPorPeriodoAqFeriasColab(periodoAqFeriasColab);
            if (ferias != null) {
                mapa.put("inicioFerias", ferias.getDataGozoInicial());
                mapa.put("fimFerias", ferias.getDataGozoFinal());
                // For acquisition periods, periodoInicial comes from the period's start date. The
                // ColaboradorDadosFerias branch below uses the period end for both periodoInicial
                // and periodoFinal.
                mapa.put("periodoInicial", getPeriodoInicial(periodoAqFeriasColab.getDataInicial(), diasGozados));
                mapa.put("periodoFinal", getPeriodoFinal(periodoAqFeriasColab.getDataFinal(), diasGozados));
                mapa.put("vencimentoFerias", getPeriodoFinal(periodoAqFeriasColab.getDataFinal(), diasGozados));
                // The payment date always comes from the period end plus 11 months, whatever
                // diasGozados holds.
                mapa.put("pagamentoFerias", getPagamentoFerias(periodoAqFeriasColab.getDataFinal()));
            }
            return mapa;
        }

        if (obj instanceof ColaboradorDadosFerias) {
            ColaboradorDadosFerias dados = (ColaboradorDadosFerias) obj;
            mapa.put("inicioFerias", dados.getInicioGozoFerias());
            mapa.put("fimFerias", dados.getFimGozoFerias());
            mapa.put("periodoInicial", getPeriodoInicial(dados.getDataFimPeriodo(), diasGozados));
            mapa.put("periodoFinal", getPeriodoFinal(dados.getDataFimPeriodo(), diasGozados));
            mapa.put("vencimentoFerias", getPeriodoFinal(dados.getDataFimPeriodo(), diasGozados));
            mapa.put("pagamentoFerias", getPagamentoFerias(dados.getDataFimPeriodo()));
            return mapa;
        }

        // In the fallback, diasGozados is the 0 set by the caller, so periodoInicial and
        // periodoFinal both land one year after admission. vencimentoFerias is admission plus 365
        // days, then plus one more year.
        mapa.put("inicioFerias", null);
        mapa.put("fimFerias", null);
        mapa.put("periodoInicial", getPeriodoInicial(colaborador.getDataAdmissao(), 0));
        mapa.put("periodoFinal", getPeriodoFinal(colaborador.getDataAdmissao(), diasGozados));
        mapa.put("vencimentoFerias", getPeriodoFinal(getDataAdmissao(colaborador.getDataAdmissao()), diasGozados));
        mapa.put("pagamentoFerias", getPagamentoFerias(colaborador.getDataAdmissao()));
        return mapa;
    }

    /**
     * Moves the date one year ahead only when diasGozados is exactly 0 or 30. Any other count,
     * such as 15, returns the date unchanged. getPeriodoFinal has the same body.
     */
    private Object getPeriodoInicial(Date dataFinal, Integer diasGozados) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataFinal);
        // The Integer is unboxed for these comparisons, so values are compared, not references.
        if (diasGozados == 0 || diasGozados == 30) {
            calendario.add(Calendar.YEAR, 1);
        }
        return calendario.getTime();
    }

    private Object getPeriodoFinal(Date dataFinal, Integer diasGozados) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataFinal);
        if (diasGozados == 0 || diasGozados == 30) {
            calendario.add(Calendar.YEAR, 1);
        }
        return calendario.getTime();
    }

    /**
     * Calendar clamps the day of month, so the 31st moved into a 30-day month lands on the 30th.
     */
    private Object getPagamentoFerias(Date dataFinal) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataFinal);
        calendario.add(Calendar.MONTH, 11);
        return calendario.getTime();
    }

    /**
     * Adds 365 days rather than one calendar year, so across a February 29 the result falls one
     * day before the same date a year later.
     */
    private Date getDataAdmissao(Date dataAdmissao) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataAdmissao);
        calendario.add(Calendar.DAY_OF_YEAR, 365);
        return calendario.getTime();
    }

    /**
     * Filters on periodoAqFeriasColab equal to the given period and reads the single matching
     * result.
     */
    public LicencaRemuneradaColaborador getLicencaRemuneradaColaborador(PeriodoAqFeriasColab periodoFerias) {
        return (LicencaRemuneradaColaborador) restrictions(
                eq("periodoAqFeriasColab", periodoFerias)
        ).uniqueResult();
    }

    /**
     * The window runs from one year before periodoInicial up to periodoFinal. An absence is
     * selected when it starts in the window, returns in the window, or spans the whole window with
     * no return or a later one. Each absence is clipped to the window and counted inclusively.
     */
    public HashMap findVerificarAfastamentoMapa(HashMap mapa, Colaborador colaborador, Date periodoInicial, Date periodoFinal) {

        // Reassigning the parameter changes only the local window start used by the query and the
        // clipping below.
        periodoInicial = ToolDate.nextYear(periodoInicial, -1);
        Query q = query(" SELECT DISTINCT(af) "
                + "      FROM AfastamentoColaborador af "
                + "      INNER JOIN af.afastamentoSefip asf "
                + "       WHERE     af.dataAfastamento != null "
                + "             AND (asf.codigo != :maternidade and asf.codigo != :aposentadoria) "
                + "             AND (af.dataAfastamento between :dataInicio AND :dataFinal "
                + "             OR  af.dataRetorno between :dataInicio and :dataFinal "
                + "             OR  (af.dataAfastamento < :dataInicio AND (af.dataRetorno is null OR af.dataRetorno > :dataFinal))) "
                + "             AND af.colaborador = :colaborador "
                + "             ORDER BY af.dataAfastamento "
        );
        q.setDate("dataInicio", periodoInicial);
        q.setDate("dataFinal", periodoFinal);
        q.setEntity("colaborador", colaborador);
        q.setString("aposentadoria", "U1");
        q.setString("maternidade", "Q1");
        // With no qualifying absence, the map is returned unchanged.
        List ret = new ArrayList(q.list());
        if (!ToolMethods.isWithData(ret)) {
            return mapa;
        }

        Integer dias = 0;
        Date inicio = null;
        Date fim = null;
        for (Object obj : ret) {
            AfastamentoColaborador afastamento = (AfastamentoColaborador) obj;
            // An absence that began before the window is counted from the window start, and one
            // with no return or a later return is counted up to periodoFinal. Example: an
            // open-ended absence that began before the window counts the whole window.
            if (afastamento.getDataAfastamento().before(periodoInicial)) {
                inicio = periodoInicial;

            } else {
                inicio = afastamento.getDataAfastamento();
            }
            if (afastamento.getDataRetorno() != null && !afastamento.getDataRetorno().after(periodoFinal)) {
                fim = afastamento.getDataRetorno();
            } else {
                fim = periodoFinal;
            }
            // One is added so both end days count; a difference of 9 adds 10 days.
            dias = dias + ToolDate.diferenceDayBetweenDates(inicio, fim).intValue() + 1;
        }

        // A total of exactly 180 days still leaves the dates untouched; only 181 or more shifts
        // them.
        if (dias <= 180) {
            return mapa;
        }

        // Expects the map to already hold Date values under these keys, as getDatasPrevisaoFerias
        // puts them.
        Date vencimentoFerias = (Date) mapa.get("vencimentoFerias");
        Date pagamentoFerias = (Date) mapa.get("pagamentoFerias");

        mapa.put("vencimentoFerias", ToolDate.nextYear(vencimentoFerias, 1));
        mapa.put("pagamentoFerias", ToolDate.nextYear(pagamentoFerias, 1));

        return mapa;
    }

    /**
     * The window starts the day after the item's acquisition period ends and runs 365 days.
     * Returns true when there is no qualifying absence or the clipped total is at most 180.
     * Otherwise it returns false and may rewrite the item's due date, payment date, aVencer and
     * avos.
     */
    public Boolean findVerificarAfastamentoDentroDoPeriodoAquisitivo(ItemPrevisaoFerias item, Date periodo) {
        Date dataInicioPeriodo = ToolDate.nextDays(item.getFimPeriodoAquisitivo(), 1);
        Date dataFinalPeriodo = ToolDate.nextDays(dataInicioPeriodo, 365);
        Colaborador colaborador = item.getColaborador();
        Query q = query(" SELECT DISTINCT(af)"
                + "        FROM AfastamentoColaborador af"
                + "        INNER JOIN af.afastamentoSefip asf"
                + "        WHERE     af.dataAfastamento != null"
                + "              AND asf.codigo != :maternidade and asf.codigo != :aposentadoria"
                + "              AND (af.dataAfastamento between :dataInicio and :dataFinal"
                + "              OR  af.dataRetorno between :dataInicio and :dataFinal"
                + "              OR  (af.dataAfastamento < :dataInicio and (af.dataRetorno is null OR af.dataRetorno > :dataFinal)) )"
                + "              AND af.colaborador = :colaborador"
                + "        ORDER BY  af.dataAfastamento "
        );
        q.setDate("dataInicio", dataInicioPeriodo);
        q.setDate("dataFinal", dataFinalPeriodo);
        q.setEntity("colaborador", colaborador);
        q.setString("aposentadoria", "U1");
        q.setString("maternidade", "Q1");
        List ret = new ArrayList(q.list());
        if (!ToolMethods.isWithData(ret)) {
            return true;
        }

        Integer dias = 0;
        Date inicio = null;
        Date fim = null;
        for (Object obj : ret) {
            AfastamentoColaborador afastamentoColaborador = (AfastamentoColaborador) obj;
            if (afastamentoColaborador.getDataAfastamento().before(dataInicioPeriodo)) {
                inicio = dataInicioPeriodo;

            } else {
                inicio = afastamentoColaborador.getDataAfastamento();
            }
            if (afastamentoColaborador.getDataRetorno() != null && !afastamentoColaborador.getDataRetorno().after(dataFinalPeriodo)) {
                fim = afastamentoColaborador.getDataRetorno();
            } else {
                fim = dataFinalPeriodo;
            }
            dias = dias + ToolDate.diferenceDayBetweenDates(inicio, fim).intValue() + 1;
        }

        if (dias <= 180) {
            return true;
        }

        // Rows are ordered by dataAfastamento, so this is the absence that started last, not
        // necessarily the one that returned last.
        AfastamentoColaborador afastamentoColaborador = (AfastamentoColaborador) ret.get(ret.size() - 1);

        // When that absence has no return date, the item's dates are left as they were, and false
        // is still returned.
        if (afastamentoColaborador.getDataRetorno() != null) {
            item.setVencFerias(ToolDate.nextDays(afastamentoColaborador.getDataRetorno(), 364));
            item.setPagFerias(ToolDate.nextDays(afastamentoColaborador.getDataRetorno(), 698));
            // setVencFerias must run first because getAVencer reads the new item.getVencFerias(),
            // and findAvos then receives the updated item.
            item.setaVencer(getBean(ServicePrevisaoFeriasImpl.class).getAVencer(item.getVencFerias(), periodo));
            item.setNumeroAvos(getBean(ServicePrevisaoFeriasImpl.class).findAvos(item, periodo));
        }
        return false;
    }
}
