/*
 * Produces two kinds of deletion records for eSocial events. One is a pre-event chained after an
 * existing one with the exclusion type. The other is an ExclusaoEventosEsocial entry for payroll
 * events, filled from a pre-event's stored event, receipt number and S1200 data. The private
 * getEvento holds the fields both criarExclusao methods share, and each then adds the apuration
 * period and collaborator.
 */
package com.fenrevio.basementorservice.helpers.impl.esocpreevento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocCadastroEstabelcimento;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperExclusaoEventosEsocial {

    @Autowired
    private HelperEsocPreEvento helper;

    /**
     * Copies the company, event type, event to delete and its receipt number from the pre-event,
     * stamps the current time as creation date, and takes the reason from the message key
     * exclusaoPorFechamentoFolha.
     */
    private ExclusaoEventosEsocial getEvento(EsocPreEvento e) {

        ExclusaoEventosEsocial vo = new ExclusaoEventosEsocial();

        vo.setEmpresa(e.getEmpresa());
        vo.setDataCadastro(new Date());
        vo.setDataAtualizacao(null);
        vo.setEsocEventoAExcluir(e.getEsocEvento());
        vo.setMotivo(MessagesBaseMentor.getMsg("exclusaoPorFechamentoFolha"));
        vo.setTipoEventoEsocial(e.getTipoEventoEsocial());
        vo.setNumeroRecibo(e.getEsocEvento().getNrRecibo());

        return vo;

    }

    /**
     * The creation date comes from the establishment's start date rather than the current time.
     * The method returns the pre-event that was passed in, and the new exclusion pre-event is
     * reached through that pre-event's eventoPosterior link.
     */
    public EsocPreEvento gerarEventoExclusao(EsocCadastroEstabelcimento vo, EsocPreEvento esocPreEvento, EnumConstEventoProducao tipo, Date dataInicio, Date dataFinal, Usuario usuario, Empresa empresa) throws ExceptionEsocial {

        EsocPreEvento newPreEvento = helper.getEvento(vo, usuario, empresa, tipo, Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));

        newPreEvento.setDataCadastro(vo.getDataInicio());
        newPreEvento.setDataFimVal(dataFinal);
        newPreEvento.setDataInicioVal(dataInicio);
        newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.getValue());
        newPreEvento.setEventoAnterior(esocPreEvento);
        esocPreEvento.setEventoPosterior(newPreEvento);

        return esocPreEvento;

    }

    public ExclusaoEventosEsocial criarExclusaoEvento1200(EsocPreEvento e) {
        ExclusaoEventosEsocial vo = getEvento(e);
        // The period comes from the payroll closing attached to the pre-event's S1200 record.
        vo.setPeriodoApuracao(e.getEsocS1200().getEsocFechamentoFolha().getPeriodoApuracao());
        vo.setColaborador(e.getEsocS1200().getColaborador());
        return vo;
    }

    public ExclusaoEventosEsocial criarExclusaoEvento1210(EsocPreEvento e) {
        ExclusaoEventosEsocial vo = getEvento(e);
        vo.setPeriodoApuracao(e.getEsocS1200().getEsocFechamentoFolha().getPeriodoApuracao());
        vo.setColaborador(e.getEsocS1200().getColaborador());
        return vo;
    }

}
