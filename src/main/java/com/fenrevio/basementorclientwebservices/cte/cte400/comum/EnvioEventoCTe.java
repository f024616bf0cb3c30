/*
 * Builds a CT-e 4.00 event around a detail given by the caller, signs its infEvento element, posts
 * it to the event reception of the state taken from the access key and binds the retEventoCTe
 * answer. montarAssinado and the four-argument enviar can be called apart, so the signed document
 * can be kept before it is sent; the six-argument enviar runs both with the certificate and
 * parameters of a CertificadoConfigCTe. Resultado keeps the signed request, the raw answer and its
 * parsed form together.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.comum;

import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.AssinaturaXml;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeDetalhamentoEvento;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeEvento;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeEventoRetorno;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeInfoEvento;
import com.fincatto.documentofiscal.cte400.classes.evento.CTeTipoEvento;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * Builds, signs and sends a CT-e 4.00 event (eventoCTe) to the event reception of the state of
 * the CT-e key, and reads the answer (retEventoCTe).
 */
public final class EnvioEventoCTe {

    /**
     * Used both as the event version and as the detail version.
     */
    public static final BigDecimal VERSAO = new BigDecimal("4.00");

    private EnvioEventoCTe() {
    }

    /**
     * The signed event as sent, and the answer as received and as read.
     */
    public static class Resultado {

        private final String xmlEnvio;
        private final String xmlRecebido;
        private final CTeEventoRetorno retorno;

        /**
         * Package-private: results are only created by enviar.
         */
        Resultado(String xmlEnvio, String xmlRecebido, CTeEventoRetorno retorno) {
            this.xmlEnvio = xmlEnvio;
            this.xmlRecebido = xmlRecebido;
            this.retorno = retorno;
        }

        public String getXmlEnvio() {
            return xmlEnvio;
        }

        public String getXmlRecebido() {
            return xmlRecebido;
        }

        public CTeEventoRetorno getRetorno() {
            return retorno;
        }
    }

    /**
     * The event document with its detail, signed (infEvento); the Id is "ID" + event code + key
     * + sequence in three digits.
     */
    public static String montarAssinado(String codigoEvento, String chave, int sequencia, String cpfCnpj, CTeTipoEvento detalhe,
                                        ParamsCertificado params, CertificadoA1 certificado) throws IOException {
        // The environment follows the certificate parameters and is written into infEvento.
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(params.getAmbiente());
        CTeDetalhamentoEvento det = new CTeDetalhamentoEvento();
        det.setVersaoEvento(VERSAO);
        det.setEvento(detalhe);

        CTeInfoEvento info = new CTeInfoEvento();
        // Sequence in three digits, e.g. 7 gives the suffix 007; a sequence above 999 prints all
        // its digits and the Id grows longer.
        info.setId(String.format("ID%s%s%03d", codigoEvento, chave, sequencia));
        // The receiving body is the state in the key, the same state enviar uses to pick the
        // endpoint.
        info.setOrgao(ComunicacaoSefazNFe.ufDaChave(chave));
        info.setAmbiente(ambiente);
        String doc = ComunicacaoSefazNFe.digitos(cpfCnpj);
        // Eleven digits go out as CPF; any other length, and a null, go into the CNPJ field.
        if (doc != null && doc.length() == 11) {
            info.setCpf(doc);
        } else {
            info.setCnpj(doc);
        }
        info.setChave(chave);
        // The event time is taken at build time, not at send time.
        info.setDataHoraEvento(ComunicacaoSefazNFe.agora());
        info.setCodigoEvento(codigoEvento);
        info.setNumeroSequencialEvento(sequencia);
        info.setDetalheEvento(det);

        CTeEvento evento = new CTeEvento();
        evento.setVersao(VERSAO);
        evento.setInfoEvento(info);
        // The library object's text is the XML that gets signed; only infEvento is covered by the
        // signature.
        return AssinaturaXml.assinarElementos(evento.toString(), "infEvento", certificado, false);
    }

    /**
     * Sends an already signed event to the reception of the key's state.
     */
    public static Resultado enviar(String xmlAssinado, String chave, ParamsCertificado params, CertificadoA1 certificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(params.getAmbiente());
        // The state comes from the key, not from the company configuration.
        DFUnidadeFederativa uf = ComunicacaoSefazNFe.ufDaChave(chave);
        String url = ComunicacaoSefazCTe.url(ComunicacaoSefazCTe.Servico.RECEPCAO_EVENTO, uf, ambiente);
        String xml = ComunicacaoSefazCTe.enviar(ComunicacaoSefazCTe.Servico.RECEPCAO_EVENTO, url, xmlAssinado, certificado);
        // The signed XML is kept as the request exactly as passed to the send, together with the
        // raw and the parsed answer.
        return new Resultado(xmlAssinado, xml, ComunicacaoSefazCTe.ler(CTeEventoRetorno.class, xml));
    }

    public static Resultado enviar(String codigoEvento, String chave, int sequencia, String cpfCnpj, CTeTipoEvento detalhe, CertificadoConfigCTe config)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        // One certificate both signs the event and builds the TLS context.
        CertificadoA1 certificado = config.getCertificado();
        String assinado = montarAssinado(codigoEvento, chave, sequencia, cpfCnpj, detalhe, config.getParamsCertificado(), certificado);
        return enviar(assinado, chave, config.getParamsCertificado(), certificado);
    }
}
