/*
 * Turns a CadastroEventoConsignado into monthly EventoColaborador entries and computes when such a
 * deduction ends. criarLancamentosConsignados splits the total into per-installment amounts and
 * builds one entry per month from the start date through getEvento. The end-date helpers stand
 * apart: the splitting code does not call them and reads the end date already stored on the
 * record.
 */
package com.fenrevio.basementorservice.service.impl.cadastroeventoconsignado;

import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.fenrevio.basementor.model.vo.CadastroEventoConsignado;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuxCadastroEventoConsignado {

    /**
     * The end date is the last day of the month qtdeParcelas - 1 months after the start, so a
     * January start with 3 installments ends on the last day of March. Because the work is done on
     * a new Date, the caller's dataInicio is not modified. qtdeParcelas must not be null.
     */
    public Date calculaDataFinalDesconto(Date dataInicio, Integer qtdeParcelas) {
        Date dataFinal = new Date(dataInicio.getTime());
        dataFinal = ToolDate.addMonthToDate(dataFinal, qtdeParcelas - 1);
        dataFinal = ToolDate.getLastDateOnMonth(dataFinal);
        return dataFinal;
    }

    /**
     * The same calculation for a start given as epoch milliseconds.
     */
    public Date calculaDataFinalDesconto(Long dataInicio, Integer qtdeParcelas) {
        Date date = new Date(dataInicio);
        return calculaDataFinalDesconto(date, qtdeParcelas);
    }

    public List<EventoColaborador> criarLancamentosConsignados(CadastroEventoConsignado vo) {
        List<EventoColaborador> evts = new ArrayList<>();
        Date dataInicial = vo.getDataInicioDesconto();
        Date dataFinal = vo.getDataFinalDesconto();
        // Each installment gets the total divided by the count, rounded to two places. For
        // example, 100.00 over 3 gives 33.33.
        Double valor = ToolFormatter.arrredondarNumero(vo.getValor() / vo.getNrParcelas(), 2);
        Integer numeroParcelas = vo.getNrParcelas();
        Double valorDebitado = 0D;
        Integer contabilizado = 1;
        if (vo.getNrParcelas() > 1) {
            do {
                // Installments 1 to n-1 add the rounded value to valorDebitado, and the nth takes
                // the remainder. For 100.00 in 3 parts this gives 33.33, 33.33 and 33.34, which
                // sum exactly to the total.
                if (contabilizado < numeroParcelas) {
                    valorDebitado += valor;
                } else {
                    // the last installment absorbs the rounding difference
                    valor = vo.getValor() - valorDebitado;
                }
                // Each monthly entry runs from the current start date to the last day of that
                // month. The start then moves forward one month per pass.
                EventoColaborador evt = getEvento(vo, dataInicial, ToolDate.getLastDateOnMonth(dataInicial), valor);
                evts.add(evt);
                dataInicial = ToolDate.nextMonth(dataInicial, 1);
                contabilizado++;
            } while (contabilizado <= numeroParcelas);
        } else {
            // With a single installment, one entry spans the record's stored start and end dates
            // and carries the whole value.
            EventoColaborador evt = getEvento(vo, dataInicial, dataFinal, valor);
            evts.add(evt);
        }
        return evts;
    }

    /**
     * Each entry points back to the record and takes the record's colaborador and calculation
     * type. Its month number comes from its start date, and it is marked as occurring in a
     * specific period.
     */
    private EventoColaborador getEvento(CadastroEventoConsignado vo, Date dataInicial, Date dataFinal, Double valor) {
        EventoColaborador evt = new EventoColaborador();
        evt.setColaborador(vo.getColaborador());
        evt.setDataInicial(dataInicial);
        evt.setDataFinal(dataFinal);
        evt.setEventoConsignado(vo);
        evt.setMes(ToolDate.monthFromDate(dataInicial).shortValue());
        evt.setTipoCalculoEvento(vo.getEventoConsignado());
        evt.setValor(valor);
        evt.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getValue());
        return evt;
    }
}
