/*
 * Queries the situation of one NF-e by its access key and turns the library's answer into a
 * ConsultaNFeRet. consultarNFe reads the model from the key and builds the NFNotaConsulta. url
 * picks the contingency authorizer or the state's address. The document is sent unsigned with the
 * configured certificate. The answer is then copied: the status, the authorization protocol, the
 * cancellation protocol when present, and each event through evento.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.consultanota;

import com.fenrevio.basementorclientwebservices.certificado.ConfigCertificateNFe;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFEventoInfoRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeConsultaNota;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;
import com.fincatto.documentofiscal.nfe400.classes.NFAutorizador400;
import com.fincatto.documentofiscal.nfe400.classes.NFProtocoloInfo;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFInfoEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFInfoEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.cancelamento.NFRetornoInfoCancelamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsulta;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsultaRetorno;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFProtocoloEvento;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries the situation of one NF-e by its key (NFeConsultaProtocolo4) at the authorizer of the
 * note's state.
 */
public class UtilNfeSendWebServices {

    private static final String SERVICO = "CONSULTAR";

    /**
     * The answer gives the status of the note, its authorization protocol, its events and, when
     * the state answers the old way, the cancellation protocol.
     */
    public static ConsultaNFeRet consultarNFe(ConfigCertificateNFe configCertificateNFe, NFeConsultaNota nFeConsultaNota) throws Exception {
        String chave = nFeConsultaNota.getChaveNFe();
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(configCertificateNFe.getAmbiente());
        // Characters 20 and 21 of the access key hold the model field, and that field chooses
        // between the NF-e and NFC-e addresses. The key therefore needs at least 22 characters.
        DFModelo modelo = DFModelo.valueOfCodigo(chave.substring(20, 22));

        NFNotaConsulta consulta = new NFNotaConsulta();
        consulta.setVersao(new BigDecimal("4.00"));
        consulta.setAmbiente(ambiente);
        consulta.setServico(SERVICO);
        consulta.setChave(chave);

        // The address comes from the emission type and the configured state, not from the state
        // digits of the key.
        String url = url(configCertificateNFe, ambiente, modelo);
        String xml = ComunicacaoSefazNFe.enviar(ComunicacaoSefazNFe.Servico.CONSULTA_PROTOCOLO, url, consulta.toString(), configCertificateNFe.getCertificado());
        NFNotaConsultaRetorno ret = ComunicacaoSefazNFe.ler(NFNotaConsultaRetorno.class, xml);

        ConsultaNFeRet r = new ConsultaNFeRet();
        r.setStatus(ret.getStatus());
        r.setMotivo(ret.getMotivo());
        r.setUf(ret.getUf() == null ? null : ret.getUf().getCodigo());
        // The authorization protocol is set only when the answer has both the protocol and its
        // info. Otherwise getProtocolo stays unset.
        if (ret.getProtocolo() != null && ret.getProtocolo().getProtocoloInfo() != null) {
            NFProtocoloInfo info = ret.getProtocolo().getProtocoloInfo();
            NFeProtocolo p = new NFeProtocolo();
            p.setStatus(info.getStatus());
            p.setMotivo(info.getMotivo());
            p.setNumeroProtocolo(info.getNumeroProtocolo());
            r.setProtocolo(p);
        }
        // The cancellation protocol is filled only when the state sends it as a separate block.
        // Cancellations reported as events arrive in the event list instead.
        if (ret.getProtocoloCancelamento() != null && ret.getProtocoloCancelamento().getInfoCancelamento() != null) {
            NFRetornoInfoCancelamento info = ret.getProtocoloCancelamento().getInfoCancelamento();
            NFeProtocolo p = new NFeProtocolo();
            p.setStatus(info.getCodigoStatus());
            p.setMotivo(info.getMotivo());
            p.setNumeroProtocolo(info.getNumeroProtocolo());
            r.setProtocoloCancelamento(p);
        }
        // The event list is always set, and it is empty when the answer has no events, so callers
        // need no null check.
        List<NFEventoInfoRet> eventos = new ArrayList<>();
        if (ret.getProtocoloEvento() != null) {
            for (NFProtocoloEvento pe : ret.getProtocoloEvento()) {
                eventos.add(evento(pe));
            }
        }
        r.setProtocoloEvento(eventos);
        return r;
    }

    /**
     * Each part is copied only when present, so an event with only a return, or only a request,
     * still yields one entry with the other part unset.
     */
    private static NFEventoInfoRet evento(NFProtocoloEvento pe) {
        NFEventoInfoRet e = new NFEventoInfoRet();
        if (pe.getEvento() != null && pe.getEvento().getInfoEvento() != null) {
            NFInfoEvento info = pe.getEvento().getInfoEvento();
            NFEventoInfoRet.NFeEvento ev = new NFEventoInfoRet.NFeEvento();
            ev.setChave(info.getChave());
            ev.setCodigoEvento(info.getCodigoEvento());
            ev.setNumeroSequencialEvento(info.getNumeroSequencialEvento());
            e.setEvento(ev);
        }
        if (pe.getInfoEventoRetorno() != null && pe.getInfoEventoRetorno().getInfoEventoRetorno() != null) {
            NFInfoEventoRetorno info = pe.getInfoEventoRetorno().getInfoEventoRetorno();
            NFEventoInfoRet.NFeEventoRetorno r = new NFEventoInfoRet.NFeEventoRetorno();
            r.setCodigoStatus(info.getCodigoStatus());
            r.setMotivo(info.getMotivo());
            r.setNumeroProtocolo(info.getNumeroProtocolo());
            // The registration time keeps its local date and time but loses its offset in this
            // conversion.
            r.setDataHoraRegistro(info.getDataHoraRegistro() == null ? null : info.getDataHoraRegistro().toLocalDateTime());
            e.setEventoRetorno(r);
        }
        return e;
    }

    /**
     * The configured address, or the authorizer of the emission type (contingency SVC-AN/SVC-RS
     * answers for the notes it authorized) or else of the state.
     */
    private static String url(ConfigCertificateNFe config, DFAmbiente ambiente, DFModelo modelo) {
        // Contingency lookup runs only for a set emission type other than 1 and only when no
        // ws.sefaz.nfe.url is configured. A configured address therefore always wins through
        // ComunicacaoSefazNFe.url.
        if (config.getCodigoTipoEmissao() != null && config.getCodigoTipoEmissao() != 1
                && ConfigWebServices.get(ComunicacaoSefazNFe.CHAVE_URL) == null) {
            NFTipoEmissao tipo = NFTipoEmissao.valueOfCodigo(String.valueOf(config.getCodigoTipoEmissao()));
            // An unknown type code, a type with no authorizer, or an authorizer without the
            // service each leave urlAut null. The state's normal address is then used.
            NFAutorizador400 aut = tipo == null ? null : NFAutorizador400.valueOfTipoEmissao(tipo, config.getUf());
            String urlAut = aut == null ? null : (modelo == DFModelo.NFCE ? aut.getNfceConsultaProtocolo(ambiente) : aut.getNfeConsultaProtocolo(ambiente));
            if (urlAut != null) {
                return urlAut;
            }
        }
        // Type 1, a missing type, a configured address and a failed contingency lookup all end
        // here, with the configured state and the key's model.
        return ComunicacaoSefazNFe.url(ComunicacaoSefazNFe.Servico.CONSULTA_PROTOCOLO, config.getUf(), ambiente, modelo);
    }
}
