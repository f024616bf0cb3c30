/*
 * Caches the national holidays from ServiceFeriadoImpl and answers date queries against that
 * cache. It also offers FeriadoInterface adapters for code that expects that interface. The list
 * is fetched on the first isFeriadoNacional call and is reused afterwards by this singleton Spring
 * bean.
 */
package com.fenrevio.basementorservice.service.impl.feriado;

import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementor.model.vo.FeriadoAno;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.FeriadoInterface;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class SCompFeriadoCacheHelper extends ServiceGenericImpl {

    private ServiceFeriadoImpl serviceFeriadoImpl;
    /**
     * Null until the first lookup; after that this class never reloads it.
     */
    List<Feriado> feriados;

    public SCompFeriadoCacheHelper(ServiceFeriadoImpl serviceFeriadoImpl) {
        this.serviceFeriadoImpl = serviceFeriadoImpl;
    }

    /**
     * Verifica se uma data de segunda a sexta é feriado nacional
     *
     * @param data - Data a ser processada
     * @return Boolean - False para sábado e domingo, senão se a data é feriado nacional
     */
    public boolean isDiaUtil(Date data) {
        // Weekend days return false before the holiday cache is touched.
        if (ToolDate.isSaturday(data)) {
            return false;
        }
        if (ToolDate.isSunday(data)) {
            return false;
        }
        return isFeriadoNacional(data);
    }

    /**
     * Verifica se a data é feriado nacional. Os feriados nacionais são
     * carregados na primeira consulta e mantidos em memória.
     *
     * @param data
     * @return
     */
    public boolean isFeriadoNacional(Date data) {
        // The time is stripped before conversion, so only the calendar date is compared with each
        // record.
        LocalDate localData = ToolDate.formatarLocalDate(ToolDate.dataSemHora(data));
        int ano = localData.getYear();
        int mes = localData.getMonthValue();
        int dia = localData.getDayOfMonth();
        if (feriados == null) {
            feriados = serviceFeriadoImpl.getFeriadosNacionais();
        }
        Optional<Feriado> found = feriados.stream()
                .filter(i -> {
                    if (!i.getMes().equals(mes)) {
                        return false;
                    }
                    if (!i.getDia().equals(dia)) {
                        return false;
                    }
                    if (TMethods.isAffirmative(i.getTodoAno())) {
                        return true;
                    }
                    for (FeriadoAno ferAno : i.getAnos()) {
                        if (ferAno.getAno().equals(ano)) {
                            return true;
                        }
                    }
                    return false;
                })
                .findFirst();
        return found.isPresent();
    }

    public static class FeriadosNacionais implements FeriadoInterface {

        /**
         * The helper is taken from the Spring context when the adapter is created, so the adapter
         * can only be built after the context holds the bean.
         */
        SCompFeriadoCacheHelper helper = Context.get(SCompFeriadoCacheHelper.class);

        @Override
        public boolean isFeriado(Date data) {
            return helper.isFeriadoNacional(data);
        }

    }

    public static class FeriadosDiasUteis implements FeriadoInterface {

        SCompFeriadoCacheHelper helper = Context.get(SCompFeriadoCacheHelper.class);

        @Override
        public boolean isFeriado(Date data) {
            // Delegates to isDiaUtil, so it returns false on weekends and the national-holiday
            // answer on weekdays.
            return helper.isDiaUtil(data);
        }

    }

}
