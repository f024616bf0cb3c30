/*
 * Sends a disagreement event for a CT-e, or cancels an earlier one, through WebEventoDesacordoCTe.
 * The presence of a cancel record on the event picks which call is made. The return's status,
 * motivo, protocol and sequence number are then copied back onto the event. Certificate parameters
 * are always taken for the production environment, whatever the configuration holds.
 */
package com.fenrevio.basementorservice.components.cte400.evtctedesacordo;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtCTeDesacordo;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.cte400.evtctedesacordo.WebEventoDesacordoCTe;
import com.fenrevio.basementorclientwebservices.cte.model.ret.CTeEventoRet;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementortools.tools.string.ToolString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompCTeEvtDesacordo {

    @Autowired
    HelperConfiguracaoCertificado helperConfiguracaoCert;

    /**
     * One client instance is created per component and reused by every call to enviaEvtDesacordo.
     */
    WebEventoDesacordoCTe webServiceEvtDesa = new WebEventoDesacordoCTe();

    public void enviaEvtDesacordo(EvtCTeDesacordo evt, ConfiguracaoCertificado conf) throws Exception {
        ParamsCertificado paramsCertificado = helperConfiguracaoCert.build(conf).getParamsCertificado(ConstAmbiente.PRODUCAO);
        CTeEventoRet ret = null;

        // The cancel path needs the protocol of the disagreement being cancelled and sends no
        // observation; the other path sends the observation but no protocol.
        if (evt.getEvtCTeDesacordoCancela() != null) {
            WebEventoDesacordoCTe.ParamsCancelaDesacordo des = new WebEventoDesacordoCTe.ParamsCancelaDesacordo();
            des.setChave(evt.getChaveCTe());
            des.setCodIBGEUF(evt.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
            des.setCpfCnpj(evt.getEmpresa().getPessoa().getComplemento().getCnpj());
            des.setNrSeqEvento(evt.getNumSeqEvento());
            des.setProtocoloEvento(evt.getNrProtocoloEvtDesacordoCanc());

            ret = webServiceEvtDesa.cancelarEventoDesacordo(paramsCertificado, des);

        } else {
            WebEventoDesacordoCTe.ParamsDesacordo des = new WebEventoDesacordoCTe.ParamsDesacordo();
            des.setChave(evt.getChaveCTe());
            des.setCodIBGEUF(evt.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
            des.setCpfCnpj(evt.getEmpresa().getPessoa().getComplemento().getCnpj());
            des.setNrSeqEvento(evt.getNumSeqEvento());
            // The free-text observation is stripped of special XML characters before it goes into
            // the event.
            des.setObservacao(ToolString.clearSpecialCharacXML(evt.getObservacao()));

            ret = webServiceEvtDesa.enviarEventoDesacordo(paramsCertificado, des);
        }

        // If the web service returns null, the event keeps its previous values.
        if (ret != null) {
            evt.setStatus(ret.getCodigoStatus().shortValue());
            evt.setMotivo(ret.getMotivo());
            evt.setNrProtocolo(ret.getNumeroProtocolo());
            // The sequence number is overwritten with the one the service returned, so it may
            // differ from the number that was sent.
            evt.setNumSeqEvento(ret.getNumeroSequencialEvento());
        }
    }
}
