/*
 * Converts each acquisition period produced by SCompDadosPeriodoAquisitivo into a count of
 * twelfths (avos) of vacation accrued up to a cut-off date, and totals them. calcularAvosProvisao
 * fetches the periods and calls calcularAvos once per period, in list order. It collects one entry
 * per period, the sum of their avos, and the end of the latest period that earned any.
 */
package com.fenrevio.basementorservice.service.impl.feriascolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.SCompDadosPeriodoAquisitivo.DadosPeriodoAquisitivo;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.SCompDadosPeriodoAquisitivo.PeriodoAquisitivo;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompCalculoAvos2 extends ServiceGenericImpl {

    /**
     * totalAvos is the sum of the avos in provisoes. ultimaDataFerias comes from the first
     * period's last-vacation end. ultimoPeriodoAquisitivoValido is the end of the last period with
     * avos above zero.
     */
    public record ProvisaoFeriasAvos(
            Colaborador colaborador,
            DadosPeriodoAquisitivo dadosPeriodoAquisitivo,
            Integer totalAvos,
            List<ProvisaoFeriasAvosPeriodoAquisitivo> provisoes,
            Date ultimaDataFerias,
            Date ultimoPeriodoAquisitivoValido
    ) {
    }

    public record ProvisaoFeriasAvosPeriodoAquisitivo(
            PeriodoAquisitivo periodoAquisitivo,
            Integer avos,
            Date ultimaDataFerias
    ) {
    }


    @Autowired
    SCompDadosPeriodoAquisitivo compDadosPeriodoAquisitivo;

    private static final int METADE_MES_15_DIAS = 15;
    private static final int UM_ANO_365_DIAS = 365;


    public ProvisaoFeriasAvos calcularAvosProvisao(Colaborador colaborador,
                                                   Date dataLimite) {

        DadosPeriodoAquisitivo dados = compDadosPeriodoAquisitivo.getDadosPeriodoAquisitivoFerias(colaborador, dataLimite);

        int totalAvos = 0;

        Date dataUltimoPeriodoAquisitivoValido = null;


        List<ProvisaoFeriasAvosPeriodoAquisitivo> provisoes = new LinkedList<>();

        // dados.primeiroPeriodo() is never null here, because every path in the data service
        // builds at least one period.
        for (PeriodoAquisitivo periodoAquisitivo : dados.periodosAquisitivos()) {
            int avos = calcularAvos(colaborador, periodoAquisitivo, dataLimite);
            totalAvos += avos;
            // Every entry is given the last-vacation end date of the first period, whichever
            // period it describes.
            provisoes.add(new ProvisaoFeriasAvosPeriodoAquisitivo(
                            periodoAquisitivo,
                            avos,
                            dados.primeiroPeriodo().dataFimUltimaFerias()
                    )
            );

            // Later periods overwrite earlier ones. The value ends as the end date of the last
            // period that earned avos, or null if none did.
            if (avos > 0) {
                dataUltimoPeriodoAquisitivoValido = periodoAquisitivo.dataFimPeriodo();
            }
        }
        return new ProvisaoFeriasAvos(colaborador, dados, totalAvos, provisoes, dados.primeiroPeriodo().dataFimUltimaFerias(),
                dataUltimoPeriodoAquisitivoValido);
    }


    int calcularAvos(Colaborador colaborador,
                     PeriodoAquisitivo periodoAquisitivo,
                     Date dataLimite
    ) {
        LocalDate limite = ToolDate.formatarLocalDate(dataLimite);
        LocalDate inicioPeriodo = ToolDate.formatarLocalDate(periodoAquisitivo.dataInicioPeriodo());
        LocalDate fimPeriodo = ToolDate.formatarLocalDate(periodoAquisitivo.dataFimPeriodo());
        LocalDate fim = ToolDate.formatarLocalDate(periodoAquisitivo.dataFimPeriodo());

        // fim is the period end capped at the cut-off date.
        if (fim.isAfter(limite)) {
            fim = limite;
        }

        // A lost period earns nothing, however long it is.
        if (periodoAquisitivo.perdaPeriodoAquisitivo()) {
            return 0;
        }

        long daysBetween = ChronoUnit.DAYS.between(inicioPeriodo, fim) + 1;

        // Both ends are counted. For example, 2023-01-01 to 2023-12-31 gives 364 + 1 = 365 days,
        // which is a full 12 avos.
        if (daysBetween >= UM_ANO_365_DIAS) {
            return 12;
        }

        LocalDate effectiveEnd = limite.isAfter(fimPeriodo) ? fimPeriodo : limite;
        // If the cut-off falls before the period start, nothing has accrued yet.
        if (effectiveEnd.isBefore(inicioPeriodo)) {
            return 0;
        }

        // Each whole month gives one avo, plus one more when the inclusive leftover reaches 15
        // days. For example, 2024-01-10 to 2024-04-28 gives 3 months; the leftover 2024-04-10..28
        // is 19 days, so the result is 4 avos.
        long fullMonths = ChronoUnit.MONTHS.between(inicioPeriodo, effectiveEnd);
        LocalDate afterFull = inicioPeriodo.plusMonths(fullMonths);
        long daysInFraction = ChronoUnit.DAYS.between(afterFull, effectiveEnd) + 1;

        int avos = (int) fullMonths;
        if (daysInFraction >= METADE_MES_15_DIAS) {
            avos += 1;
        }
        return avos;
    }

}
