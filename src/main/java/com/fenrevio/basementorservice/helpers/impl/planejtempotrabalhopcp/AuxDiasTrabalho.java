/*
 * Builds the per-day work-planning records for the calendar month of a given date and fills in
 * their working time. The full criar lists every day of that month and reuses any existing record
 * with the same date. It then adds one time slot to each day whose weekday flag is affirmative and
 * recomputes each day's productive-hour total. The one-argument criar returns blank days only.
 * somarHoras can also be called on its own to refresh totals after slots change.
 */
package com.fenrevio.basementorservice.helpers.impl.planejtempotrabalhopcp;

import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCPHor;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxDiasTrabalho {

    /**
     * Package-private, so only classes in this package, such as the PCP helper, can create it.
     */
    AuxDiasTrabalho() {
    }

    /**
     * Returns a new list with one record per day of the month of periodo; a 30-day month gives 30
     * records. Records in data whose date is outside that month are not included in the result.
     */
    List<DiaPlanejTempoTrabalhoPCP> criar(
            Date periodo,
            Short infDom,
            Short infSeg,
            Short infTer,
            Short infQua,
            Short infQui,
            Short infSex,
            Short infSab,
            Date dataHoraInicio,
            Date dataHoraFim,
            Short horarioProdutivo,
            String obs,
            List<DiaPlanejTempoTrabalhoPCP> data
    ) {
        // A null list of existing days is treated as none.
        if (data == null) {
            data = new LinkedList<>();
        }
        String month = TDate.dateToStr(periodo, "MM");
        String year = TDate.dateToStr(periodo, "yyyy");
        int dias = TDate.getDaysOnMonth(periodo);

        List<DiaPlanejTempoTrabalhoPCP> ret = new LinkedList<>();
        for (int i = 1; i <= dias; i++) {
            // Pads the day to two digits (7 becomes "07") and joins day, month and year with
            // slashes for strToDate.
            String day = ToolString.completaZeros(String.valueOf(i), 2, true);

            Date dia = TDate.strToDate(day + "/" + month + "/" + year);

            // A day is reused when its stored date equals the parsed date; if there are
            // duplicates, the first match wins.
            Optional<DiaPlanejTempoTrabalhoPCP> found =
                    data.stream().filter(
                            diaExistente -> TMethods.isEquals(dia, diaExistente.getDia())
                    ).findFirst();
            DiaPlanejTempoTrabalhoPCP d;
            if (found.isPresent()) {
                d = found.get();
            } else {
                d = new DiaPlanejTempoTrabalhoPCP();
            }
            // The date is reset without a time part, for reused records too.
            d.setDia(TDate.dataSemHora(dia));
            ret.add(d);
        }

        // Slots are added only after every day has been collected. A reused day keeps its earlier
        // slots and gets one more, so repeating a call with the same days adds another slot to
        // each flagged day.
        informarHoras(ret, infDom, infSeg, infTer, infQua, infQui, infSex, infSab, dataHoraInicio, dataHoraFim, horarioProdutivo, obs);

        return ret;
    }

    /**
     * Every record is new, with no slots, and numeroHorasTrab is left unset.
     */
    List<DiaPlanejTempoTrabalhoPCP> criar(Date periodo) {

        String month = TDate.dateToStr(periodo, "MM");
        String year = TDate.dateToStr(periodo, "yyyy");
        int dias = TDate.getDaysOnMonth(periodo);

        List<DiaPlanejTempoTrabalhoPCP> ret = new LinkedList<>();
        for (int i = 1; i <= dias; i++) {
            String day = ToolString.completaZeros(String.valueOf(i), 2, true);

            Date dia = TDate.strToDate(day + "/" + month + "/" + year);
            DiaPlanejTempoTrabalhoPCP d = new DiaPlanejTempoTrabalhoPCP();
            d.setDia(TDate.dataSemHora(dia));
            ret.add(d);
        }

        return ret;
    }

    private void informarHoras(List<DiaPlanejTempoTrabalhoPCP> ret,
                               Short infDom, Short infSeg, Short infTer, Short infQua, Short infQui, Short infSex, Short infSab,
                               Date dataHoraInicio, Date dataHoraFim, Short horarioProdutivo, String obs) {
        for (DiaPlanejTempoTrabalhoPCP aux : ret) {
            GregorianCalendar calendarioDia = new GregorianCalendar();
            calendarioDia.setTime(aux.getDia());
            // Calendar numbers the weekdays from SUNDAY = 1 to SATURDAY = 7, so infDom pairs with
            // 1 and infSab with 7.
            int dayOfWeek = calendarioDia.get(Calendar.DAY_OF_WEEK);

            if (
                    (TMethods.isAffirmative(infDom) && TMethods.isEquals(dayOfWeek, 1))
                            || (TMethods.isAffirmative(infSeg) && TMethods.isEquals(dayOfWeek, 2))
                            || (TMethods.isAffirmative(infTer) && TMethods.isEquals(dayOfWeek, 3))
                            || (TMethods.isAffirmative(infQua) && TMethods.isEquals(dayOfWeek, 4))
                            || (TMethods.isAffirmative(infQui) && TMethods.isEquals(dayOfWeek, 5))
                            || (TMethods.isAffirmative(infSex) && TMethods.isEquals(dayOfWeek, 6))
                            || (TMethods.isAffirmative(infSab) && TMethods.isEquals(dayOfWeek, 7))
            ) {
                // The conditions are joined with OR, so a day gets at most one slot per call.
                createSetHorario(aux, calendarioDia, dataHoraInicio, dataHoraFim, horarioProdutivo, obs);

            }
        }
        // Totals are recomputed for every day, including days that were not flagged.
        somarHoras(ret);
    }

    /**
     * Takes the clock time from dataHoraInicio and dataHoraFim and moves it onto the day's date.
     * Example: a start of 08:00 on any date, applied to the 15th, gives 08:00 on the 15th.
     */
    private void createSetHorario(DiaPlanejTempoTrabalhoPCP aux, GregorianCalendar calendarioDia, Date dataHoraInicio, Date dataHoraFim, Short horarioProdutivo, String obs) {
        GregorianCalendar calendarioHora = new GregorianCalendar();
        DiaPlanejTempoTrabalhoPCPHor horario = new DiaPlanejTempoTrabalhoPCPHor();
        horario.setObservacao(obs);

        calendarioHora.setTime(dataHoraInicio);
        calendarioHora.set(Calendar.DAY_OF_MONTH, calendarioDia.get(Calendar.DAY_OF_MONTH));
        calendarioHora.set(Calendar.MONTH, calendarioDia.get(Calendar.MONTH));
        calendarioHora.set(Calendar.YEAR, calendarioDia.get(Calendar.YEAR));
        horario.setDataInicio(calendarioHora.getTime());


        calendarioHora.setTime(dataHoraFim);
        calendarioHora.set(Calendar.DAY_OF_MONTH, calendarioDia.get(Calendar.DAY_OF_MONTH));
        calendarioHora.set(Calendar.MONTH, calendarioDia.get(Calendar.MONTH));
        calendarioHora.set(Calendar.YEAR, calendarioDia.get(Calendar.YEAR));
        horario.setDataTermino(calendarioHora.getTime());

        // Hours are computed from the two moved times, so both fall on the same calendar date.
        horario.setNumHoras(TDate.calcularDifHoras(horario.getDataInicio(), horario.getDataTermino()));

        horario.setDiaPlanejTempoTrabPCP(aux);

        // horarioProdutivo becomes tipoTempo; only slots where it is affirmative count in
        // somarHoras.
        horario.setTipoTempo(horarioProdutivo);

        aux.getDiaPlanejHorarios().add(horario);
    }

    void somarHoras(List<DiaPlanejTempoTrabalhoPCP> diasPlanejamento) {
        for (DiaPlanejTempoTrabalhoPCP aux : diasPlanejamento) {
            // Example: a productive 4-hour slot, a non-productive 2-hour slot and a productive
            // slot with null hours add up to 4.0. Null hours count as zero.
            Double soma = aux.getDiaPlanejHorarios().stream().mapToDouble(
                    horario -> TMethods.isAffirmative(horario.getTipoTempo()) ? ToolNumber.asZeroIfNull(horario.getNumHoras()).doubleValue() : 0.0
            ).sum();
            // Overwrites any previous total, so calling this again is harmless.
            aux.setNumeroHorasTrab(soma);
        }
    }

}
