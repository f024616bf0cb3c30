/*
 * Counts the vacation twelfths (avos) accrued for a vacation provision, either from absence
 * records or over a normal accrual period. Each count starts at the end of the acquisition period,
 * or the day before admission when no period is found, and walks month by month toward an end
 * date. Whole months add 1 avo, while the first and last partial months add 1 only when they reach
 * the 15-day threshold. Results come back as a ProvisaoFeriasAvos pairing the total with the start
 * date used.
 */
package com.fenrevio.basementorservice.service.impl.provisaoferias;

import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.afastamentocolaborador.ServiceAfastamentoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.colaboradordadosferias.ServiceColaboradorDadosFeriasImpl;
import com.fenrevio.basementorservice.service.impl.periodoaqferiascolab.ServicePeriodoAqFeriasColabImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompCalculoAvos extends ServiceGenericImpl {
    @Autowired
    ServicePeriodoAqFeriasColabImpl servicePeriodoAqFeriasColab;
    @Autowired
    ServiceColaboradorDadosFeriasImpl serviceColaboradorDadosFerias;
    @Autowired
    ServiceAfastamentoColaboradorImpl serviceAfastamentoColaborador;

    /**
     * Partial months reach the 15-day threshold when they span this many days; the tests use both
     * >= and <, so each one decides what happens at exactly 15.
     */
    private final int METADE_MES_15_DIAS = 15;
    private final int SEIS_MESES_180_DIAS = 180;
    private final int SEIS_MESES = 6;

    /**
     * Result pair: the accumulated avos and the date the month-by-month count started from.
     */
    public record ProvisaoFeriasAvos (
            Integer avos,
            Date ultimaDataFerias
    ) {}

    public ProvisaoFeriasAvos pesquisarAvosProvisao(Colaborador colaborador, Date dataProvisao) {
        return null;
    }

    /**
     * Calcula os avos considerando os afastamentos do colaborador.
     * A contagem começa na data final do periodo aquisitivo de ferias (ou na véspera da admissão).
     * Se o afastamento tiver 180 dias ou mais até a data da provisão, conta-se até a data do afastamento
     * e, se o resultado for de até 6 avos, ele é desconsiderado. Caso contrário, conta-se até a data da provisão.
     *
     * @param colaborador colaborador da provisão
     * @param dataProvisao data da provisão
     * @param listAfastamentoColaborador afastamentos do colaborador
     * @return avos somados e a data final de ferias usada na contagem
     */
    ProvisaoFeriasAvos calcularAvosAfastamento(Colaborador colaborador, Date dataProvisao, List<AfastamentoColaborador> listAfastamentoColaborador) {
        // With an empty absence list the loop never runs, so the result is 0 avos and a null date.
        Integer avosFinal = 0;
        Date dataFinalFerias = null;
        for (AfastamentoColaborador afastamentoColaborador : listAfastamentoColaborador) {
            Date dataAfastamento = afastamentoColaborador.getDataAfastamento();

            if (isEquals(afastamentoColaborador.getAfastamentoSefip().getCodigo(), "U3")) {
                //sem tratamento específico para U3
            }
            int diasAfastados = ToolDate.diferenceDayBetweenDates(dataAfastamento, dataProvisao);
            // The start date depends only on the employee and the provision date, so every
            // iteration computes the same value; the last one is what gets returned.
            dataFinalFerias = ToolDate.getDateWeek(pesquisarDataFinalFerias(colaborador, dataProvisao), 1);
            // Example: an absence starting 200 days before the provision counts only up to the
            // absence date, and a result of 5 avos is dropped to 0; an absence 100 days old counts
            // up to the provision date instead.
            if (diasAfastados >= SEIS_MESES_180_DIAS) {
                Integer avos = pesquisarAvosAfastados(dataFinalFerias, dataAfastamento);
                if (avos <= SEIS_MESES) {
                    avos = 0;
                }
                // Avos from every absence are summed, so overlapping absences are counted once for
                // each record.
                avosFinal += avos;
            } else {
                avosFinal += pesquisarAvosAfastados(dataFinalFerias, dataProvisao);
            }
        }
        return new ProvisaoFeriasAvos(avosFinal, dataFinalFerias);
    }

    Date pesquisarDataFinalFerias(Colaborador colaborador, Date dataProvisao) {
        PeriodoAqFeriasColab periodoAqFeriasColab = servicePeriodoAqFeriasColab.pesquisarPeriodoAqFeriasColaboradorColaboradorDataProvisao(colaborador, dataProvisao, false);
        if (isNotNull(periodoAqFeriasColab)) {
            return periodoAqFeriasColab.getDataFinal();
        } else {
            // Without an acquisition period, counting starts the day before admission, so the
            // admission month is treated as the first partial month.
            return ToolDate.nextDays(colaborador.getDataAdmissao(), -1);
        }
    }

    /**
     * Conta os avos mês a mês a partir de dataFinalFerias até dataAfastamento.
     * O primeiro e o último mês contam 1 avo quando somam 15 dias ou mais.
     *
     * @param dataFinalFerias data inicial da contagem.
     * @param dataAfastamento última data contada.
     * @return quantidade de avos
     */
    Integer pesquisarAvosAfastados(Date dataFinalFerias, Date dataAfastamento) {
        Integer avos = pesquisarPrimeiroAvosFerias(dataFinalFerias, dataAfastamento);
        // The first partial month is already counted, so the cursor moves one month ahead before
        // the loop.
        dataFinalFerias = ToolDate.nextMonth(dataFinalFerias, 1);
        Boolean continuar = true;
        // The do-while runs at least once, so the final partial month is always evaluated even
        // when the cursor is already past the end date.
        do {
            //Conta os meses completos como 1 avo
            if ((dataFinalFerias.before(dataAfastamento)) && (METADE_MES_15_DIAS < ToolDate.diferenceDayBetweenDates(dataFinalFerias, dataAfastamento) + 1)) {
                avos++;
            } else {
                avos += pesquisarUltimoAvosFerias(dataFinalFerias, dataAfastamento);
                continuar = false;
            }
            dataFinalFerias = ToolDate.nextMonth(dataFinalFerias, 1);
        } while (continuar);
        return avos;
    }

    Integer pesquisarPrimeiroAvosFerias(Date dataFinalFerias, Date dataAfastamento) {
        if (dataAfastamento.before(dataFinalFerias)) {
            return 0;
        } else {
            // Days left in the start month, inclusive: day 17 of a 31-day month gives 31-17+1 =
            // 15, which is 1 avo; day 18 gives 14, which is 0.
            Integer avos = (ToolDate.getDaysOnMonth(dataFinalFerias) - ToolDate.getDayFromDate(dataFinalFerias) + 1);
            if (avos >= METADE_MES_15_DIAS) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    Integer pesquisarUltimoAvosFerias(Date dataFinalFerias, Date dataAfastamento) {
        // Adding 2 to the day difference means a difference of 13 or more already reaches 15 and
        // yields 1 avo.
        Integer avos = ToolDate.diferenceDayBetweenDates(dataFinalFerias, dataAfastamento) + 2;
        if (avos >= METADE_MES_15_DIAS) {
            return 1;
        } else {
            return 0;
        }
    }

    ProvisaoFeriasAvos calcularFeriasNormais(Colaborador colaborador, Date dataProvisao) {
        Date dataFinalFerias = pesquisarDataFinalFerias(colaborador, dataProvisao);
        // A non-null return date replaces the period end as the counting start.
        Date dataRetorno = pesquisarDataRetornoAfastamento(colaborador, dataFinalFerias);

        if (isNotNull(dataRetorno)) {
            dataFinalFerias = dataRetorno;
        }

        Date dataFinalFeriasNova = dataFinalFerias;
        // One year after the start marks the next acquisition period, where a return from absence
        // may restart the count.
        Date dataProximoPeriodo = ToolDate.nextYear(dataFinalFeriasNova, 1);
        Integer avos = pesquisarPrimeiroAvosFeriasNormais(dataFinalFeriasNova, dataProvisao);
        dataFinalFeriasNova = ToolDate.nextMonth(dataFinalFeriasNova, 1);
        Boolean continuar = true;
        do {
            // When the monthly cursor lands exactly on the next-period date, a return date found
            // there resets the cursor.
            if (isEquals(dataFinalFeriasNova, dataProximoPeriodo)) {
                dataRetorno = pesquisarDataRetornoAfastamento(colaborador, dataProximoPeriodo);
                if (isNotNull(dataRetorno)) {
                    dataFinalFeriasNova = dataRetorno;
                }
                // Moving the marker by one day keeps later monthly cursor values from matching it
                // again.
                dataProximoPeriodo = ToolDate.nextDays(dataProximoPeriodo, 1);
            }
            if ((dataFinalFeriasNova.before(dataProvisao)) && (METADE_MES_15_DIAS < ToolDate.difBetweenDatesInDays(dataFinalFeriasNova, dataProvisao) + 1)) {
                avos++;
            } else {
                avos += pesquisarUltimoAvosFerias(dataFinalFeriasNova, dataProvisao);
                continuar = false;
            }
            dataFinalFeriasNova = ToolDate.nextMonth(dataFinalFeriasNova, 1);
        } while (continuar);
        // Returns the starting date, not the advanced cursor, so callers see where counting began.
        return new ProvisaoFeriasAvos(avos, dataFinalFerias);
    }

    Date pesquisarDataRetornoAfastamento(Colaborador colaborador, Date dataFinalFerias) {
        return null;
    }

    Integer pesquisarPrimeiroAvosFeriasNormais(Date dataFinalFerias, Date dataProvisao) {
        // A provision date before the start gives 0 avos.
        if (dataProvisao.before(dataFinalFerias)) {
            return 0;
        } else {
            // Spans shorter than 15 days, inclusive of both ends, give 0 avos.
            if (ToolDate.diferenceDayBetweenDates(dataFinalFerias, dataProvisao) + 1 < METADE_MES_15_DIAS) {
                return 0;
            }
            if (isEquals(dataFinalFerias, dataProvisao)) {
                Integer avos = (ToolDate.getDaysOnMonth(dataFinalFerias) - ToolDate.getDayFromDate(dataFinalFerias) + 1);
                if (avos >= METADE_MES_15_DIAS) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // Measures the inclusive day span from the start date to the same date one month
                // later, and grants 1 avo when it reaches 15.
                Integer avos = ToolDate.diferenceDayBetweenDates(dataFinalFerias, ToolDate.nextMonth(dataFinalFerias, 1)) + 1;
                if (avos >= METADE_MES_15_DIAS) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}
