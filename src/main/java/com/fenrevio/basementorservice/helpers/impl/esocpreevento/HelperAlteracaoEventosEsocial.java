/*
 * Creates the follow-up pre-event that records a change to an establishment registration. Its
 * event type depends on whether the validity start date moved, and it is chained to the pre-event
 * it supersedes.
 */
package com.fenrevio.basementorservice.helpers.impl.esocpreevento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocCadastroEstabelcimento;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.BaseMethods;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperAlteracaoEventosEsocial extends BaseMethods {

    @Autowired
    private HelperEsocPreEvento helper;

    public EsocPreEvento gerarEventoAlteracao(EsocCadastroEstabelcimento vo, EsocPreEvento esocPreEvento, Usuario usuario, EnumConstEventoProducao tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionEsocial {

        // The shared pre-event helper builds the base record, passed the SIM value as its final
        // flag; dates and type are then set here.
        EsocPreEvento newPreEvento = helper.getEvento(vo, usuario, empresa, tipo, Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));

        newPreEvento.setDataFimVal(dataFinal);
        newPreEvento.setDataInicioVal(dataInicio);

        // A start date equal to the previous pre-event's means an alteration; a different start
        // date makes it an inclusion, so moving the start from one month to the next yields an
        // inclusion.
        if (isEquals(esocPreEvento.getDataInicioVal(), newPreEvento.getDataInicioVal())) {
            newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.getValue());
        } else {
            newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
        }

        // Links both directions so either pre-event can reach the other.
        newPreEvento.setEventoAnterior(esocPreEvento);
        esocPreEvento.setEventoPosterior(newPreEvento);

        return newPreEvento;
    }

}
