/*
 * Creates a termination movement item for one event. The item starts at value 0.0 with the given
 * reference and is flagged as not manually valued. It carries a new collaborator event pinned to
 * the dismissal date. compoeMedia checks the first calculation type to decide whether the item
 * counts toward termination averages.
 */
package com.fenrevio.basementorservice.helpers.impl.rescisao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoMedias;
import com.fenrevio.basementor.model.vo.Evento;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.ItemMovimentoRescisao;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class HelperRescisao {

    /**
     * Only the first TipoCalculoEvento of the event is used, both for the collaborator event and
     * for the average flag, so the event must have at least one. The code is stored as text in
     * campo, so 15L becomes "15", and null becomes "null".
     */
    public ItemMovimentoRescisao criarItemMovimentoRescisao(Recisao rescisao, Evento evento, Long codigoTipoCalculoEvento, Double referencia) {
        ItemMovimentoRescisao itemMovimentoRescisao = new ItemMovimentoRescisao();
        itemMovimentoRescisao.setRecisao(rescisao);
        itemMovimentoRescisao.setValor(0.0);
        itemMovimentoRescisao.setReferencia(referencia);
        itemMovimentoRescisao.setInformarValor(EnumConstantsMentorSimNao.NAO.getValue());
        itemMovimentoRescisao.setEventoColaborador(criarEventoColaborador(rescisao, evento.getTipoCalculoEvento().getFirst()));
        itemMovimentoRescisao.setCampo(String.valueOf(codigoTipoCalculoEvento));
        itemMovimentoRescisao.setCompoeMediaRescisao(compoeMedia(evento.getTipoCalculoEvento().getFirst()));
        return itemMovimentoRescisao;
    }

    /**
     * Returns SIM when mediaFerias equals either the reference-average constant or the
     * value-average constant, and NAO for any other value.
     */
    private Short compoeMedia(TipoCalculoEvento tipoCalculoEvento) {
        if ((ToolMethods.isEquals(tipoCalculoEvento.getMediaFerias(), Short.valueOf(EnumConstEventoMedias.MEDIA_REFERENCIA.getValue())) || (ToolMethods
                .isEquals(tipoCalculoEvento.getMediaFerias(), Short.valueOf(EnumConstEventoMedias.MEDIA_VALOR.getValue()))))) {
            return EnumConstantsMentorSimNao.SIM.getValue();
        }
        return EnumConstantsMentorSimNao.NAO.getValue();
    }

    /**
     * Sets both the start and end date to the dismissal date and uses the specific-period
     * occurrence type, so the event covers that single day with a starting value of 0.0.
     */
    private EventoColaborador criarEventoColaborador(Recisao rescisao, TipoCalculoEvento tipoCalculoEvento) {
        EventoColaborador eventoColaborador = new EventoColaborador();
        eventoColaborador.setColaborador(rescisao.getColaborador());
        eventoColaborador.setDataInicial(rescisao.getDataDemissao());
        eventoColaborador.setDataFinal(rescisao.getDataDemissao());
        eventoColaborador.setTipoCalculoEvento(tipoCalculoEvento);
        eventoColaborador.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getValue());
        eventoColaborador.setValor(0.0);
        return eventoColaborador;
    }
}
