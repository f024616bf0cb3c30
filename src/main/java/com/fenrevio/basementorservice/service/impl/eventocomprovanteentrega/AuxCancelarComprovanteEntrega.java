/*
 * Cancels a delivery-receipt event for the company's own NF-e through the tax web service and
 * stores the result. buildToSend copies the stored event, the company's state IBGE code, its CNPJ
 * and the system version into a cancellation request. cancelarComprovante sends that request with
 * the company's certificate for the configured environment and NF-e version 4.00. It checks the
 * batch status first and then the status of the first returned event. On a registered status,
 * process replaces any cancellation record already linked to the event with a newly saved one and
 * links it back to the original.
 */
package com.fenrevio.basementorservice.service.impl.eventocomprovanteentrega;

import com.fincatto.documentofiscal.nfe400.classes.nota.comprovanteentrega.retorno.NFRetornoDetEvtComprovanteEntrega;
import com.fincatto.documentofiscal.nfe400.classes.nota.comprovanteentrega.retorno.NFRetornoEvtComprovanteEntrega;
import com.fenrevio.basementor.constants.enums.comprovanteentrega.EnumConstStatusRetornoEvento;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.evtctedesacordo.EnumTipoEventoCTeDesacordo;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EventoComprovanteEntrega;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.comprovanteentrega.UtilCancelamentoComprovanteEntregaNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.comprovanteentrega.NFeCancelamentoComprovanteEntrega;
import com.fenrevio.basementorexceptions.exceptions.impl.comunicacao.comprovanteentrega.EnumExceptionComprovanteEntrega;
import com.fenrevio.basementorexceptions.exceptions.impl.comunicacao.comprovanteentrega.ExceptionComprovanteEntrega;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;

import java.util.Date;

class AuxCancelarComprovanteEntrega {

    private final ServiceVersaoVersoesImpl serviceVersao;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;
    private final ServiceEventoComprovanteEntregaImpl serviceEvtComprovanteEntrega;

    public AuxCancelarComprovanteEntrega(ServiceVersaoVersoesImpl serviceVersao,
                                         HelperConfiguracaoCertificado helperConfigCertificado,
                                         ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
                                         ServiceEventoComprovanteEntregaImpl serviceEvtComprovanteEntrega) {

        this.serviceVersao = serviceVersao;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
        this.serviceEvtComprovanteEntrega = serviceEvtComprovanteEntrega;
    }

    /**
     * The chain from empresa through pessoa, endereco, cidade and uf, and through pessoa's
     * complemento, must be fully populated; a null anywhere raises NullPointerException. The
     * application version is set only when version info and its code exist, and is otherwise left
     * unset.
     */
    private NFeCancelamentoComprovanteEntrega buildToSend(EventoComprovanteEntrega vo) {

        NFeCancelamentoComprovanteEntrega toSinc = new NFeCancelamentoComprovanteEntrega();
        toSinc.setDataEvento(vo.getDataEvento());
        toSinc.setNumSeqEvento(vo.getNumSeqEvento());
        toSinc.setChaveNFe(vo.getChaveNotaPropria());
        toSinc.setCodigoUf(vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        toSinc.setCpfCnpj(vo.getEmpresa().getPessoa().getComplemento().getCnpj());
        toSinc.setNumeroProtocoloEvt(vo.getNrProtocolo());

        DTOInfoVersao info = serviceVersao.getVersaoSistema(EnumConstTipoSistemasTouch.MENTOR_BD);
        if (TMethods.isNotNull(info) && TMethods.isNotNull(info.getCodigo())) {
            toSinc.setVersaoAplicacao(String.valueOf(info.getCodigo()));
        }
        return toSinc;
    }

    /**
     * A null response, or one with no events, returns vo unchanged with nothing saved. A batch
     * status other than processed raises FALHA_ENVIO_COMPROVANTE with the batch reason. An event
     * status of registered, linked or not linked, goes to process with that same status, so the
     * new record stores it. Any other event status raises REJEICAO_ENVIO_COMPROVANTE with the
     * event's reason.
     */
    public EventoComprovanteEntrega cancelarComprovante(EventoComprovanteEntrega vo, OpcoesFaturamento opcoesFaturamento) throws Exception {
        NFeCancelamentoComprovanteEntrega toSinc = buildToSend(vo);
        ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
        ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));

        NFRetornoEvtComprovanteEntrega ret = new UtilCancelamentoComprovanteEntregaNFe()
                .enviarComprovanteEntrega(params, EnumConstNFeVersao.VERSAO_4_00, toSinc);

        if (TMethods.isNotNull(ret)) {

            // Statuses arrive as strings, so they are compared with the enum's string form.
            if (!TMethods.isEquals(ret.getStatus(), EnumConstStatusRetornoEvento.LOTE_PROCESSADO.getValueAsString())) {
                throw new ExceptionComprovanteEntrega(EnumExceptionComprovanteEntrega.FALHA_ENVIO_COMPROVANTE, ret.getMotivo());
            }

            if (BaseMethods.isWithData(ret.getEventos())) {
                NFRetornoDetEvtComprovanteEntrega evt = ret.getEventos().getFirst();

                if (TMethods.isEquals(evt.getEvento().getStatus(), EnumConstStatusRetornoEvento.EVENTO_REGISTRADO_VINC_NFE.getValueAsString())) {
                    vo = process(vo, evt, EnumConstStatusRetornoEvento.EVENTO_REGISTRADO_VINC_NFE);

                } else if (TMethods.isEquals(evt.getEvento().getStatus(), EnumConstStatusRetornoEvento.EVENTO_REGISTRADO_NAO_VINC_NFE.getValueAsString())) {
                    vo = process(vo, evt, EnumConstStatusRetornoEvento.EVENTO_REGISTRADO_NAO_VINC_NFE);

                } else {
                    throw new ExceptionComprovanteEntrega(EnumExceptionComprovanteEntrega.REJEICAO_ENVIO_COMPROVANTE, evt.getEvento().getMotivo());
                }
            }
        }
        return vo;
    }

    /**
     * Deleting the previously linked cancellation record first keeps at most one such record per
     * event. The new record takes key, number, series and company from vo, and protocol, date and
     * sequence from the response. It is typed with the EVENTO_CANCELAMENTO value. vo itself is
     * only relinked here and not saved.
     */
    private EventoComprovanteEntrega process(EventoComprovanteEntrega vo, NFRetornoDetEvtComprovanteEntrega ret, EnumConstStatusRetornoEvento status) {

        if (TMethods.isNotNull(vo.getEventoCancelado())) {
            serviceEvtComprovanteEntrega.delete(vo.getEventoCancelado());
        }

        EventoComprovanteEntrega eventoCancelamento = new EventoComprovanteEntrega();
        eventoCancelamento.setChaveNotaPropria(vo.getChaveNotaPropria());
        eventoCancelamento.setDataCadastro(new Date());
        // The pattern expects an ISO date-time with a zone offset written as ±hh:mm.
        eventoCancelamento.setDataEvento(ToolDate.strToTimestamp(ret.getEvento().getDataRegistroEvento(), "yyyy-MM-dd'T'HH:mm:ssXXX"));
        eventoCancelamento.setEmpresa(vo.getEmpresa());
        eventoCancelamento.setNrProtocolo(ret.getEvento().getNumeroProtocolo());
        // The sequence arrives as a string; a non-numeric value raises NumberFormatException after
        // the old record was already deleted.
        eventoCancelamento.setNumSeqEvento(Integer.valueOf(ret.getEvento().getSequencia()));
        eventoCancelamento.setNumeroNota(vo.getNumeroNota());
        eventoCancelamento.setSerieNota(vo.getSerieNota());
        eventoCancelamento.setStatus(status.getValue());
        eventoCancelamento.setTipoEvento(EnumTipoEventoCTeDesacordo.EVENTO_CANCELAMENTO.getValue());
        // The returned instance is reassigned so vo links to the stored record and its saved
        // protocol.
        eventoCancelamento = serviceEvtComprovanteEntrega.saveOrUpdate(eventoCancelamento);
        vo.setProtocoloEventoCancelado(eventoCancelamento.getNrProtocolo());
        vo.setEventoCancelado(eventoCancelamento);
        return vo;
    }
}
