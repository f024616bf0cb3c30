/*
 * Holds a LeituraArquivoPonto through build and get, and computes a day's hour summary on a
 * time-clock item. calcularHoras adds up the worked time from the four in/out pairs, subtracts a
 * lunch hour, and sets worked hours, scheduled hours and balance on the item.
 */
package com.fenrevio.basementorservice.helpers.impl.leituraarquivoponto;

import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.ItemLeituraArquivoPonto;
import com.fenrevio.basementor.model.vo.LeituraArquivoPonto;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import org.springframework.stereotype.Component;

@Component
public class HelperLeituraArquivoPonto implements AbstractHelper<LeituraArquivoPonto> {

    private LeituraArquivoPonto leituraArquivoPonto;

    @Override
    public LeituraArquivoPonto get() {
        return leituraArquivoPonto;
    }

    @Override
    public HelperLeituraArquivoPonto build(LeituraArquivoPonto data) {
        this.leituraArquivoPonto = data;
        return this;
    }

    /*Calcula o resumo das horas baseado no horario original*/
    public void calcularHoras(ItemLeituraArquivoPonto ii, boolean calcTolerancia, EmpresaRh empresaRh) {
        // Each in/out pair is converted to decimal hours and rounded to two places. For example,
        // an 08:00 to 12:00 pair gives 4.0.
        Double entrada1 = ToolFormatter.arrredondarNumero(ToolDate.difBetweenDatesInHoursNumber(ii.getEntrada1(), ii.getSaida1()),2);
        Double entrada2 = ToolFormatter.arrredondarNumero(ToolDate.difBetweenDatesInHoursNumber(ii.getEntrada2(), ii.getSaida2()),2);
        Double entrada3 = ToolFormatter.arrredondarNumero(ToolDate.difBetweenDatesInHoursNumber(ii.getEntrada3(), ii.getSaida3()),2);
        Double entrada4 = ToolFormatter.arrredondarNumero(ToolDate.difBetweenDatesInHoursNumber(ii.getEntrada4(), ii.getSaida4()),2);
        Double total = entrada1 + entrada2 + entrada3 + entrada4;

        ii.getDataResumo();
        ii.getEntrada1();
        ii.getEntrada1();

        // The lunch hour is taken off only when some time was recorded. A day with no worked time
        // therefore stays at 0 instead of becoming -1. For example, pairs of 4.0 and 5.0 hours
        // give 8.0.
        if (total > 0) {
            //descontar uma hora de almoço
            total = total - 1.00;
        }

        // The decimal total is converted to time form by ToolDate before it is stored.
        Double convertida = ToolDate.decimalToTime(total);
        ii.setTotalHorasTrabalhadas(convertida);
        /*Seta o horário a trabalhar*/
        ii.setTotalHorasATrabalhar(ii.getInfoHorario().getTotalHoras());
        // Both stored times are turned back into decimals, subtracted, and converted again. For
        // example, 9.0 worked against 8.0 scheduled gives a balance of one hour.
        Double saldo = ToolDate.decimalToTime(ToolDate.timeToDecimal(ii.getTotalHorasTrabalhadas()) - ToolDate.timeToDecimal(ii.getTotalHorasATrabalhar()));
        Double tolerancia = empresaRh.getTempoTolerencia();

        // With tolerance enabled, any balance below the empresa's tolerance, including every
        // negative balance, is set to zero. empresaRh must be non-null.
        if (calcTolerancia && saldo < tolerancia) {
            saldo = 0.00;
        }
        /*Seta o saldo de horas*/
        ii.setSaldoHoras(saldo);

    }

}
