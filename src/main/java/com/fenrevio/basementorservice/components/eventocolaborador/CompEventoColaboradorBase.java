/*
 * Builds new, unsaved employee events that apply to a single period, from a calculation type, an
 * employee and a date range, starting with a zero value.
 */
package com.fenrevio.basementorservice.components.eventocolaborador;

import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.components.ComponentsBase;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompEventoColaboradorBase extends ComponentsBase {

    /**
     * Static, so it can be called without the Spring bean; nothing is persisted, and the caller
     * must save the returned event. The dates are stored as given, without checking their order.
     */
    public static EventoColaborador criarEventoColaborador(TipoCalculoEvento tipoCalculo, Colaborador colaborador, Date initialDate, Date finalDate) {
        EventoColaborador eventoColaborador = new EventoColaborador();
        eventoColaborador.setColaborador(colaborador);
        eventoColaborador.setDataInicial(initialDate);
        eventoColaborador.setDataFinal(finalDate);
        eventoColaborador.setTipoCalculoEvento(tipoCalculo);
        eventoColaborador.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId());
        // The value starts at zero, so a later calculation must set the actual amount.
        eventoColaborador.setValor(0.0);
        return eventoColaborador;
    }
}
