/*
 * Answers whether a date is a national holiday, using a list of Feriado records that is supplied
 * at construction and held in memory.
 */
package com.fenrevio.basementorservice.service.impl.feriado;

import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementortools.tools.date.FeriadoInterface;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Optional;

public class FeriadosNacionaisImpl implements FeriadoInterface {

    private final List<Feriado> feriados;

    public FeriadosNacionaisImpl(List<Feriado> feriados) {
        this.feriados = feriados;
    }

    @Override
    public boolean isFeriado(Date data) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(data);
        int diaD = calendario.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so one is added; e.g. 25 December reads MONTH 11 and
        // becomes 12, which matches Feriado.getMes().
        int mesD = calendario.get(Calendar.MONTH) + 1;
        int anoD = calendario.get(Calendar.YEAR);
        for (Feriado feriado : feriados) {
            int mes = feriado.getMes();
            int dia = feriado.getDia();
            if (TMethods.isEquals((short) 1, feriado.getTipoFeriado()) && dia == diaD && mes == mesD) {
                if (TMethods.isAffirmative(feriado.getTodoAno())) {
                    return true;
                } else {
                    Optional found = feriado.getAnos().stream().filter(i -> TMethods.isEquals(i.getAno(), anoD)).findFirst();
                    if (found.isPresent()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
