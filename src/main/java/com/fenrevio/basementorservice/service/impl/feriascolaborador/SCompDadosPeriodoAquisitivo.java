/*
 * Builds the sequence of yearly vacation acquisition periods for a collaborator up to a cut-off
 * date. The entry point tries three sources in turn: the stored acquisition record, vacation data
 * imported from another system, and finally the admission date. Each source derives a start date
 * and the days already taken, then calls calculaPeriodos. calculaPeriodos walks one-year periods,
 * using leave days and payroll absences to set entitlement, loss and due dates. The result holds
 * the first and last period, every period, and how many still have days to take.
 */
package com.fenrevio.basementorservice.service.impl.feriascolaborador;

import com.fenrevio.basementor.constants.enums.esocial.EnumConstEsocMotivoAfastamento;
import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDadosFerias;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.afastamentocolaborador.ServiceAfastamentoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.colaboradordadosferias.ServiceColaboradorDadosFeriasImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.periodoaqferiascolab.ServicePeriodoAqFeriasColabImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SCompDadosPeriodoAquisitivo extends ServiceGenericImpl {

    /**
     * DIAS_MES plus DIAS_PAGAMENTO is the 31-day offset used for the payment date.
     * SEIS_MESES_180_DIAS is the leave threshold at which a period is lost.
     */
    static final int UM_ANO = 1;
    static final int DIAS_MES = 30;
    static final int DIAS_PAGAMENTO = +1;
    static final int SEIS_MESES_180_DIAS = 180;
    static final int DIAS_EM_UM_ANO = 365;

    final ServiceColaboradorDadosFeriasImpl serviceColaboradorDadosFerias;
    final ServiceFeriasColaboradorImpl serviceFeriasColaboradorImpl;
    final ServicePeriodoAqFeriasColabImpl servicePeriodoAqFeriasColabImpl;
    final ServiceAfastamentoColaboradorImpl serviceAfastamentoColaboradorImpl;
    final ServiceMovimentoFolhaImpl serviceMovimentoFolhaImpl;

    public SCompDadosPeriodoAquisitivo(ServiceColaboradorDadosFeriasImpl serviceColaboradorDadosFerias,
                                       ServiceFeriasColaboradorImpl serviceFeriasColaboradorImpl,
                                       ServicePeriodoAqFeriasColabImpl servicePeriodoAqFeriasColabImpl,
                                       ServiceAfastamentoColaboradorImpl serviceAfastamentoColaboradorImpl,
                                       ServiceMovimentoFolhaImpl serviceMovimentoFolhaImpl) {
        this.serviceColaboradorDadosFerias = serviceColaboradorDadosFerias;
        this.serviceFeriasColaboradorImpl = serviceFeriasColaboradorImpl;
        this.servicePeriodoAqFeriasColabImpl = servicePeriodoAqFeriasColabImpl;
        this.serviceAfastamentoColaboradorImpl = serviceAfastamentoColaboradorImpl;
        this.serviceMovimentoFolhaImpl = serviceMovimentoFolhaImpl;
    }

    /**
     * primeiroPeriodo and ultimoPeriodo are the first and last entries of periodosAquisitivos.
     * calculaPeriodos always adds at least one period, so neither is null.
     */
    public record DadosPeriodoAquisitivo(Colaborador colaborador,
                                         PeriodoAquisitivo primeiroPeriodo,
                                         PeriodoAquisitivo ultimoPeriodo,
                                         Integer nrPeriodosAquisitivosAtivos, // Informa a quantidades de períodos em ativo para fins de somatório total!!!

                                         List<PeriodoAquisitivo> periodosAquisitivos // Lista de todos os períodos aquisitivos, dentro do "período informado".
    ) {
    }

    /**
     * One acquisition year. diasDireito is the entitlement derived from absences, and diasAvencer
     * is what remains after days taken; both are zero when perdaPeriodoAquisitivo is set. Days
     * taken, abono and last-vacation dates are filled only on the first period of a run.
     */
    public record PeriodoAquisitivo(
            Date dataInicioPeriodo,
            Date dataFimPeriodo,
            Date dataVencimentoFerias,
            Date dataPagamentoFerias,
            Date dataInicioUltimaFerias,
            Date dataFimUltimaFerias,
            int diasAvencer,
            int diasGozados,
            int diasAfastados,
            int diasDireito,
            int diasFaltas,
            int diasAbonoPecuniario,
            boolean perdaPeriodoAquisitivo,
            boolean feriasVencidas,
            List<AfastamentoColaborador> afastamentos) {
    }

    /**
     * All three sources end in calculaPeriodos, so a non-null result always holds at least one
     * period.
     */
    public DadosPeriodoAquisitivo getDadosPeriodoAquisitivoFerias(Colaborador colaborador, Date dataLimite) {
        // Período atual
        DadosPeriodoAquisitivo dadosPeriodoAquisitivo = getDadosPeriodoAtual(colaborador, dataLimite);
        if (dadosPeriodoAquisitivo != null) return dadosPeriodoAquisitivo;

        // Se existir os dados de períodos anteriores em outro aplicativo!
        dadosPeriodoAquisitivo = getDadosFeriasAnterioresOutroSistema(colaborador, dataLimite);
        if (dadosPeriodoAquisitivo != null) return dadosPeriodoAquisitivo;

        // Se nâo existir nenhum período anterior -> Novo colaborador.
        return getDadosPeriodoNovoColaborador(colaborador, dataLimite);
    }

    private DadosPeriodoAquisitivo getDadosPeriodoAtual(Colaborador colaborador, Date dataLimite) {
        // Looks up the stored acquisition record for the cut-off date. Returning null makes the
        // caller fall back to the next source.
        PeriodoAqFeriasColab periodoAqFeriasColab = servicePeriodoAqFeriasColabImpl.pesquisarPeriodoAqFeriasColaboradorColaboradorDataProvisao(colaborador, dataLimite, false);
        if (periodoAqFeriasColab == null) return null;

        int diasGozados = 0;
        int diasAbono = 0;
        Date dataInicioPeriodo;
        // An open record keeps its own start date and counts as used both the vacation taken since
        // that date and the pecuniary allowance days. A closed record means the next period begins
        // the day after it ends, with nothing used.
        if (!isAffimative(periodoAqFeriasColab.getFechado())) {
            List<FeriasColaborador> ferias = serviceFeriasColaboradorImpl.getFeriasPorColaboradorDataSupUltimoPeriodoFechado(
                    periodoAqFeriasColab.getColaborador(), periodoAqFeriasColab.getDataInicial());
            for (FeriasColaborador fer : ferias) {
                diasGozados += fer.getDiasGozoFerias();
            }
            diasAbono = periodoAqFeriasColab.getDiasAbonoPecuniario();
            diasGozados += diasAbono;
            dataInicioPeriodo = periodoAqFeriasColab.getDataInicial();
        } else {
            dataInicioPeriodo = ToolDate.nextDays(periodoAqFeriasColab.getDataFinal(), 1);
        }

        // The most recent vacation up to the cut-off supplies the last-vacation dates; both stay
        // null if there is none.
        FeriasColaborador ultimasFerias = serviceFeriasColaboradorImpl.getUltimaFerias(colaborador, dataLimite);
        Date dataInUltFerias = null;
        Date dataFimUltFerias = null;


        if (ultimasFerias != null) {
            dataInUltFerias = ultimasFerias.getDataGozoInicial();
            dataFimUltFerias = ultimasFerias.getDataGozoFinal();
        }
        return calculaPeriodos(colaborador, dataInicioPeriodo, dataLimite, diasGozados, diasAbono, dataInUltFerias, dataFimUltFerias);
    }

    private DadosPeriodoAquisitivo getDadosFeriasAnterioresOutroSistema(Colaborador colaborador, Date dataLimite) {
        Date dataInicioPeriodo = null;
        Date dataFimPeriodo = null;
        int diasGozados = 0;
        int diasAbono = 0;

        List<ColaboradorDadosFerias> feriasAnteriores = serviceColaboradorDadosFerias.pesquisarColaboradorDadosFeriasColaborador(colaborador);
        // With nothing imported, this returns null so the caller falls back to the admission date.
        if (!ToolMethods.isWithData(feriasAnteriores)) return null;

        boolean periodoFechado = false;
        // Sums the inclusive vacation days of all imported rows and keeps the earliest period
        // start and the latest period end.
        for (ColaboradorDadosFerias colabDadosFerias : feriasAnteriores) {
            diasGozados += ToolDate.diferenceDayBetweenDates(colabDadosFerias.getInicioGozoFerias(), colabDadosFerias.getFimGozoFerias()).intValue() + 1;
            if (ToolMethods.isAffirmative(colabDadosFerias.getFechado())) {
                periodoFechado = true;
            }
            if ((dataFimPeriodo == null) || (dataFimPeriodo.before(colabDadosFerias.getDataFimPeriodo()))) {
                dataFimPeriodo = colabDadosFerias.getDataFimPeriodo();
            }
            if (dataInicioPeriodo == null || dataInicioPeriodo.after(colabDadosFerias.getDataInicioPeriodo())) {
                dataInicioPeriodo = colabDadosFerias.getDataInicioPeriodo();
            }
        }
        // A total of at least 30 days taken also closes the period, for example two rows of 15
        // days each.
        if (diasGozados >= DIAS_MES) {
            periodoFechado = true;
        }
        // The first row's gozo dates become the last-vacation dates passed on.
        ColaboradorDadosFerias colaboradorDadosFerias = feriasAnteriores.getFirst();
        // If closed, counting restarts the day after the latest imported period end; if open, it
        // keeps the earliest start. diasGozados is passed on either way, while diasAbono stays 0.
        if (periodoFechado) {
            dataInicioPeriodo = ToolDate.nextDays(dataFimPeriodo, 1);
        }
        return calculaPeriodos(colaborador, dataInicioPeriodo, dataLimite, diasGozados, diasAbono,
                colaboradorDadosFerias.getInicioGozoFerias(), colaboradorDadosFerias.getFimGozoFerias());
    }

    /**
     * With no history, the first period starts at the admission date and nothing has been taken.
     */
    private DadosPeriodoAquisitivo getDadosPeriodoNovoColaborador(Colaborador colaborador, Date dataLimite) {
        int diasGozados = 0;
        int diasAbono = 0;
        Date dataInicioPeriodo = colaborador.getDataAdmissao();
        return calculaPeriodos(colaborador, dataInicioPeriodo, dataLimite, diasGozados, diasAbono, null, null);
    }

    /**
     * Gives the inclusive one-year end: 2023-03-15 gives 2024-03-14.
     */
    Date getPeriodoFinal(Date dataFinal) {
        LocalDate aux = ToolDate.formatarLocalDate(dataFinal);
        aux = aux.plusYears(UM_ANO);
        aux = aux.minusDays(1);
        return ToolDate.asDate(aux);
    }

    /**
     * Gives the due date one year after a period end: 2024-03-14 gives 2025-03-14.
     */
    Date getProximoPeriodoFinal(Date dataFinal) {
        LocalDate aux = ToolDate.formatarLocalDate(dataFinal);
        aux = aux.plusYears(UM_ANO);
        return ToolDate.asDate(aux);
    }

    /**
     * Passes 31 days (DIAS_MES + DIAS_PAGAMENTO) back from the due date to ToolDate.previousDays.
     */
    Date getPagamentoFerias(Date dataFinal) {
        return ToolDate.previousDays(dataFinal, DIAS_MES + DIAS_PAGAMENTO);
    }

    /**
     * Adds one calendar year and keeps the time of day, giving the next period's start.
     */
    private Date getProximoPeriodo(Date data) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        g.add(Calendar.YEAR, 1);
        return g.getTime();
    }

    /**
     * The loop body runs at least once, so even a start after the cut-off yields one period. It
     * then steps a year at a time while the next start is before the cut-off.
     */
    private DadosPeriodoAquisitivo calculaPeriodos(Colaborador colaborador, Date dataInicioPeriodo, Date dataLimite, int diasGozados, int diasAbono, Date dataInicioUltimaFerias, Date dataFimUltimaFerias) {
        int diasAvencer = 0;
        PeriodoAquisitivo primeiro = null;
        PeriodoAquisitivo current = null;
        List<PeriodoAquisitivo> periodos = new LinkedList<>();

        // Leave records are fetched once, from the first start date, and reused for every period;
        // the same list is stored in each PeriodoAquisitivo.
        List<AfastamentoColaborador> afastamentos = serviceAfastamentoColaboradorImpl.getAfastamentoColaboradorDataProvisao(colaborador, dataInicioPeriodo);
        int countPeriodosAtivos = 0;

        do {
            Date dataFimPeriodo = getPeriodoFinal(dataInicioPeriodo);
            int diasAfastados = getDiasAfastamentoGeral(afastamentos, dataInicioPeriodo, dataFimPeriodo);

            // After a lost period, the next one restarts at the latest leave return date lying
            // strictly between the lost period's start and this candidate end. Its end and leave
            // days are then recomputed from that date.
            if (current != null && current.perdaPeriodoAquisitivo) {
                Date novoPeriodoInicial = getNovoPeriodoInicial(current.dataInicioPeriodo, dataFimPeriodo, afastamentos);
                if (novoPeriodoInicial != null) {
                    dataInicioPeriodo = novoPeriodoInicial;
                    dataFimPeriodo = getPeriodoFinal(dataInicioPeriodo);
                    diasAfastados = getDiasAfastamentoGeral(afastamentos, dataInicioPeriodo, dataFimPeriodo);
                }
            }
            Date dataVencimentoFerias = getProximoPeriodoFinal(dataFimPeriodo);
            Date dataPagamentoFerias = getPagamentoFerias(dataVencimentoFerias);

            // A period is overdue only when its due date is strictly before the cut-off.
            boolean feriasVencidas = dataVencimentoFerias.before(dataLimite);
            int diasFaltas = getDiasFaltas(colaborador, dataInicioPeriodo, dataFimPeriodo);
            int diasDireito = getDiasDireito(diasFaltas);
            diasAvencer = 0;
            // diasAvencer can go negative when days taken exceed the entitlement.
            if (diasDireito > 0) {
                diasAvencer = diasDireito - diasGozados;
            }
            // A period is lost with 180 or more leave days, or with more than 32 absences, which
            // gives zero entitlement.
            boolean perdaPeriodo = (diasAfastados >= SEIS_MESES_180_DIAS) || diasDireito == 0;
            if (perdaPeriodo) {
                diasDireito = 0;
                diasAvencer = 0;
            }
            current = new PeriodoAquisitivo(dataInicioPeriodo, dataFimPeriodo, dataVencimentoFerias, dataPagamentoFerias,
                    dataInicioUltimaFerias, dataFimUltimaFerias,
                    diasAvencer,
                    diasGozados, diasAfastados, diasDireito, diasFaltas, diasAbono,
                    perdaPeriodo,
                    feriasVencidas,
                    afastamentos);
            periodos.add(current);
            // primeiro keeps the first period built; current ends as the last.
            if (primeiro == null) {
                primeiro = current;
            }
            // Only periods with days still to take count as active.
            if (current.diasAvencer > 0) {
                countPeriodosAtivos++;
            }

            // Days taken, abono and last-vacation dates apply to the first period only, so they
            // are cleared before the next iteration.
            diasGozados = 0;
            diasAbono = 0;
            dataInicioUltimaFerias = null;
            dataFimUltimaFerias = null;
            // The next start counts from this period's actual start, including a start moved by a
            // leave return.
            dataInicioPeriodo = getProximoPeriodo(dataInicioPeriodo);
        } while (dataInicioPeriodo.before(dataLimite));

        return new DadosPeriodoAquisitivo(colaborador, primeiro, current, countPeriodosAtivos, periodos);
    }

    /**
     * Sums, over all leave records, the days each one overlaps this period.
     */
    private int getDiasAfastamentoGeral(List<AfastamentoColaborador> afastamentos, Date dataInicioPeriodo, Date dataFimPeriodo) {
        int dias = 0;
        for (AfastamentoColaborador afastamento : afastamentos) {
            dias += getDiasAfastamentoGeral(afastamento, dataInicioPeriodo, dataFimPeriodo);
        }
        return dias;
    }

    private int getDiasAfastamentoGeral(AfastamentoColaborador afastamento, Date dataInicioPeriodo, Date dataFimPeriodo) {
        int dias = 0;

        // Paid leave and military service add no days toward the 180-day loss threshold.
        EnumConstEsocMotivoAfastamento tipoAfast = EnumConstEsocMotivoAfastamento.get(afastamento.getEsocMotivoAfastamento().getCodigo());
        if (tipoAfast.equals(EnumConstEsocMotivoAfastamento.LICENCA_REMUNERADA)
                || tipoAfast.equals(EnumConstEsocMotivoAfastamento.SERVICO_MILITAR)) {
            return dias;
        }

        Date dataAfastamento = afastamento.getDataAfastamento();
        Date dataRetorno = afastamento.getDataRetorno();
        // Leave entirely outside the period contributes nothing.
        if (dataAfastamento.after(dataFimPeriodo)) {
            return 0;
        }
        if ((dataRetorno != null) && dataRetorno.before(dataInicioPeriodo)) {
            return 0;
        }
        // Clamps the leave to the period; an open leave with no return date runs to the period
        // end.
        if (dataAfastamento.before(dataInicioPeriodo)) {
            dataAfastamento = dataInicioPeriodo;
        }
        if ((dataRetorno == null) || dataRetorno.after(dataFimPeriodo)) {
            dataRetorno = dataFimPeriodo;
        }
        // Adds one so both the first and the last day are counted.
        dias += ToolDate.difBetweenDatesInDays(dataAfastamento, dataRetorno) + 1;
        return dias;
    }

    private int getDiasFaltas(Colaborador colaborador, Date dataInicioPeriodo, Date dataFimPeriodo) {
        // Absence days come from payroll movements for this period and the collaborator's company.
        return serviceMovimentoFolhaImpl.getDiasFaltasPeriodo(colaborador, dataInicioPeriodo, dataFimPeriodo, colaborador.getEmpresa());
    }

    /**
     * Entitlement bands by absences: 0-5 gives 30, 6-14 gives 24, 15-23 gives 18, 24-32 gives 12,
     * and above 32 gives 0. For example, 10 absences give 24 days.
     */
    private int getDiasDireito(int diasFaltas) {
        if (diasFaltas <= 5) {
            return 30;
        }
        if (diasFaltas <= 14) {
            return 24;
        }
        if (diasFaltas <= 23) {
            return 18;
        }
        if (diasFaltas <= 32) {
            return 12;
        }
        return 0;
    }

    /**
     * Returns the latest non-null return date strictly inside the range, or null if there is none,
     * which leaves the period unchanged.
     */
    private Date getNovoPeriodoInicial(Date dataInicioPeriodo, Date dataFimPeriodo, List<AfastamentoColaborador> afastamentos) {
        Date novaDataInicioPeriodo = null;
        for (AfastamentoColaborador afastamento : afastamentos) {
            if (afastamento.getDataRetorno() == null) continue;
            if (afastamento.getDataRetorno().after(dataInicioPeriodo) && afastamento.getDataRetorno().before(dataFimPeriodo)) {
                if ((novaDataInicioPeriodo == null) || afastamento.getDataRetorno().after(novaDataInicioPeriodo)) {
                    novaDataInicioPeriodo = afastamento.getDataRetorno();
                }
            }
        }
        return novaDataInicioPeriodo;
    }

}
