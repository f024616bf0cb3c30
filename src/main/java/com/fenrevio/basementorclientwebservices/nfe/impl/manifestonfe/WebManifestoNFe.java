/*
 * Sends the recipient's manifestation of an NF-e to the national event reception and reports the
 * answer. manifestaNFe turns the request parameters into a batch through the static montarEnvio
 * and sends it to the RFB body with EnvioEventoNFe.enviarLote on the national reception service.
 * It then copies each event return's info into a RetRetornoEvento. montarEnvio is public and
 * static and is also called by UtilEvtNFeManifestoDest, which passes its result to
 * EnvioEventoNFe.enviarNacional. Being a Spring @Component, the class can be injected where
 * manifestaNFe is needed.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.manifestonfe;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.EnvioEventoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.evtmannfe.ParamsManifestoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.RetRetornoEvento;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFEnviaEventoManifestacaoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFEventoManifestacaoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFInfoEventoManifestacaoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFInfoManifestacaoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFTipoEventoManifestacaoDestinatario;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import org.springframework.stereotype.Component;

/**
 * Recipient's manifestation of an NF-e (ciência, confirmação, desconhecimento, operação não
 * realizada) at the event reception of the Ambiente Nacional.
 */
@Component
public class WebManifestoNFe {

    /**
     * Sends one manifestation and returns the event returns of the answer (empty when the
     * batch was refused).
     */
    public RetRetornoEvento manifestaNFe(ParamsCertificado paramsCertificado, ParamsManifestoNFe paramsManifestoNFe)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        // The document passes through ComunicacaoSefazNFe.digitos before montarEnvio uses it to
        // pick the CPF or CNPJ field.
        String documento = ComunicacaoSefazNFe.digitos(paramsManifestoNFe.getCnpj());
        // The manifestation type's code selects the library event type. The reason text only
        // reaches the request when that type is OPERACAO_NAO_REALIZADA.
        NFEnviaEventoManifestacaoDestinatario envio = montarEnvio(
                paramsManifestoNFe.getChaveAcesso(),
                paramsManifestoNFe.getTipoManifesto().getCodigo(),
                paramsManifestoNFe.getMotivo(),
                documento,
                paramsCertificado);
        // Sent to RFB on RECEPCAO_EVENTO_AN, matching the receiving body that montarEnvio sets
        // inside the event.
        NFEnviaEventoRetorno retorno = EnvioEventoNFe.enviarLote(envio, DFUnidadeFederativa.RFB,
                ComunicacaoSefazNFe.Servico.RECEPCAO_EVENTO_AN, paramsCertificado);
        RetRetornoEvento ret = new RetRetornoEvento();
        // A reply without an event list gives an empty RetRetornoEvento, not null.
        if (retorno.getEventoRetorno() != null) {
            for (NFEventoRetorno e : retorno.getEventoRetorno()) {
                // Only the info block of each event return is copied; the reply's other fields are
                // not carried over.
                RetRetornoEvento.Evento evt = new RetRetornoEvento.Evento();
                evt.setInfoEventoRetorno(e.getInfoEventoRetorno());
                ret.getEventoRetorno().add(evt);
            }
        }
        return ret;
    }

    /**
     * Batch with one manifestation event of the given code (sequence 1; the national
     * environment, code 91, is the receiving body).
     */
    public static NFEnviaEventoManifestacaoDestinatario montarEnvio(String chave, String codigoEvento, String justificativa,
                                                                    String documento, ParamsCertificado params) {
        // The code must match a library manifestation type. Both the description and the event
        // code sent are taken from that type, not from the caller.
        NFTipoEventoManifestacaoDestinatario tipo = NFTipoEventoManifestacaoDestinatario.valueOfCodigo(codigoEvento);
        NFInfoManifestacaoDestinatario dados = new NFInfoManifestacaoDestinatario();
        dados.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        dados.setDescricaoEvento(tipo.getDescricao());
        // For every other type, a justification passed in is dropped.
        if (tipo == NFTipoEventoManifestacaoDestinatario.OPERACAO_NAO_REALIZADA) {
            dados.setJustificativa(justificativa);
        }

        NFInfoEventoManifestacaoDestinatario info = new NFInfoEventoManifestacaoDestinatario();
        // The CPF field is filled when isCpf accepts the document, otherwise the CNPJ field.
        if (EnvioEventoNFe.isCpf(documento)) {
            info.setCpf(documento);
        } else {
            info.setCnpj(documento);
        }
        info.setAmbiente(ComunicacaoSefazNFe.ambiente(params.getAmbiente()));
        info.setChave(chave);
        // The receiving body is fixed to RFB rather than derived from the key as in the other
        // senders.
        info.setOrgao(DFUnidadeFederativa.RFB);
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(tipo.getCodigo());
        // Sequence 1 is repeated in the Id, so both must change together.
        info.setNumeroSequencialEvento(1);
        info.setVersaoEvento(EnvioEventoNFe.VERSAO_EVENTO);
        info.setId(EnvioEventoNFe.id(tipo.getCodigo(), chave, 1));
        info.setManifestacaoDestinatario(dados);

        NFEventoManifestacaoDestinatario evento = new NFEventoManifestacaoDestinatario();
        evento.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        evento.setInfoEvento(info);

        NFEnviaEventoManifestacaoDestinatario envio = new NFEnviaEventoManifestacaoDestinatario();
        envio.setVersao(EnvioEventoNFe.VERSAO_EVENTO);
        // The batch id comes from ComunicacaoSefazNFe.novoLote each time a batch is built, and the
        // batch carries this one event.
        envio.setIdLote(ComunicacaoSefazNFe.novoLote());
        envio.setEvento(Collections.singletonList(evento));
        return envio;
    }
}
