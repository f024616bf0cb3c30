/*
 * Resolves the endpoint of each CT-e 4.00 service, wraps a request document in a SOAP 1.2
 * envelope, posts it over a TLS context built from the A1 certificate and cuts the service's
 * answer element out of the reply. Callers use url first, then enviar (or assinarEEnviar when the
 * document still needs its signature), then ler to bind the answer XML to a library class. Servico
 * gives each operation a name, used both as URL suffix and as namespace suffix, and the answer
 * element searched for in the reply. All members are static and nothing is kept between calls.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.comum;

import com.fenrevio.basementorclientwebservices.comum.AssinaturaXml;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte400.classes.CTAutorizador400;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/**
 * Talks to the SEFAZ CT-e 4.00 web services (SOAP 1.2 with the company's A1 certificate).
 * <p>
 * Address: setting {@code ws.sefaz.cte.url} (services of the issuer's state) and
 * {@code ws.sefaz.cte.an.url} (Ambiente Nacional: CT-e DF-e distribution). When set, the request
 * goes to {@code <url>/<service name>}; when blank, to the official address from the library's
 * table (the distribution has its own official address, below).
 */
public final class ComunicacaoSefazCTe {

    /**
     * Base address for the state services; when ConfigWebServices yields null for it, url falls
     * back to the library's table.
     */
    public static final String CHAVE_URL = "ws.sefaz.cte.url";
    /**
     * Base address for the distribution only; when it yields null the state base above is tried
     * before the fixed addresses.
     */
    public static final String CHAVE_URL_AN = "ws.sefaz.cte.an.url";
    public static final String NAMESPACE_CTE = "http://www.portalfiscal.inf.br/cte";
    /**
     * The service name is appended to this prefix in enviar, and the result serves as namespace of
     * the body element and as the SOAP action.
     */
    private static final String NAMESPACE_WSDL = "http://www.portalfiscal.inf.br/cte/wsdl/";
    /**
     * Fixed distribution addresses, used by url when neither configured base is set; any
     * environment other than PRODUCAO gets the homologation one.
     */
    private static final String DISTRIBUICAO_PRODUCAO = "https://www1.cte.fazenda.gov.br/CTeDistribuicaoDFe/CTeDistribuicaoDFe.asmx";
    private static final String DISTRIBUICAO_HOMOLOGACAO = "https://hom1.cte.fazenda.gov.br/CTeDistribuicaoDFe/CTeDistribuicaoDFe.asmx";

    /**
     * The services, with the name of the answer document each one returns.
     */
    public enum Servico {
        STATUS_SERVICO("CTeStatusServicoV4", "retConsStatServCTe"),
        CONSULTA("CTeConsultaV4", "retConsSitCTe"),
        RECEPCAO_EVENTO("CTeRecepcaoEventoV4", "retEventoCTe"),
        RECEPCAO_SINC("CTeRecepcaoSincV4", "retCTe"),
        /**
         * Has no getter in the authorizer table; url resolves it on its own branch.
         */
        DISTRIBUICAO_DFE("CTeDistribuicaoDFe", "retDistDFeInt");

        /**
         * Appended to a configured base as a path segment and to NAMESPACE_WSDL as the namespace
         * suffix.
         */
        private final String nome;
        /**
         * Name of the element enviar extracts from the SOAP reply.
         */
        private final String retorno;

        Servico(String nome, String retorno) {
            this.nome = nome;
            this.retorno = retorno;
        }
    }

    private ComunicacaoSefazCTe() {
    }

    /**
     * With a configured base B the result is B + "/" + service name, e.g. B/CTeConsultaV4,
     * whatever the state; state and environment only matter when no base is set.
     */
    public static String url(Servico servico, DFUnidadeFederativa uf, DFAmbiente ambiente) {
        if (servico == Servico.DISTRIBUICAO_DFE) {
            // The AN key wins; when it yields null the state key is tried, so a single state
            // override also redirects the distribution.
            String base = ConfigWebServices.getUrl(CHAVE_URL_AN, ConfigWebServices.getUrl(CHAVE_URL, null));
            if (base != null) {
                return base + "/" + servico.nome;
            }
            return ambiente == DFAmbiente.PRODUCAO ? DISTRIBUICAO_PRODUCAO : DISTRIBUICAO_HOMOLOGACAO;
        }
        String base = ConfigWebServices.getUrl(CHAVE_URL, null);
        if (base != null) {
            return base + "/" + servico.nome;
        }
        CTAutorizador400 autorizador = CTAutorizador400.valueOfCodigoUF(uf);
        String url = switch (servico) {
            case STATUS_SERVICO -> autorizador.getCteStatusServico(ambiente);
            case CONSULTA -> autorizador.getCteConsultaProtocolo(ambiente);
            case RECEPCAO_EVENTO -> autorizador.getRecepcaoEvento(ambiente);
            case RECEPCAO_SINC -> autorizador.getCteRecepcaoSinc(ambiente);
            // Only DISTRIBUICAO_DFE is absent from the cases, and it has returned above.
            default -> null;
        };
        // A null address from the table becomes an exception naming service, state and
        // environment, instead of a request to a null URL.
        if (url == null) {
            throw new IllegalStateException("Service " + servico.nome + " is not offered for " + uf + " in " + ambiente);
        }
        return url;
    }

    /**
     * Sends the document and returns the answer document of the service as XML text. The CT-e
     * itself (synchronous reception) travels gzip-compressed in Base64, as the layout asks.
     */
    public static String enviar(Servico servico, String url, String documento, CertificadoA1 certificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String ns = NAMESPACE_WSDL + servico.nome;
        String envelope;
        // Distribution wraps the document, without its XML declaration, in
        // cteDistDFeInteresse/cteDadosMsg.
        if (servico == Servico.DISTRIBUICAO_DFE) {
            envelope = "<soap12:Envelope xmlns:soap12=\"" + XmlUtil.SOAP12_NS + "\"><soap12:Body>"
                    + "<cteDistDFeInteresse xmlns=\"" + ns + "\"><cteDadosMsg>" + XmlUtil.semDeclaracao(documento)
                    + "</cteDadosMsg></cteDistDFeInteresse></soap12:Body></soap12:Envelope>";
        } else if (servico == Servico.RECEPCAO_SINC) {
            // The declaration is stripped first, then the text is gzipped and Base64-encoded, so
            // the body carries only an encoded string.
            envelope = "<soap12:Envelope xmlns:soap12=\"" + XmlUtil.SOAP12_NS + "\"><soap12:Body>"
                    + "<cteDadosMsg xmlns=\"" + ns + "\">" + gzipBase64(XmlUtil.semDeclaracao(documento))
                    + "</cteDadosMsg></soap12:Body></soap12:Envelope>";
        } else {
            envelope = XmlUtil.envelopeSoap12("cteDadosMsg", ns, documento);
        }
        // A new client and TLS context per call; the certificate builds the context for this URL.
        ClienteHttp.RespostaHttp resp = new ClienteHttp(certificado.getSSLContext(url))
                .post(url, "application/soap+xml; charset=utf-8; action=\"" + ns + "\"", envelope);
        // An error status whose body still holds an envelope (a SOAP fault, or a rejection sent
        // with an HTTP error) still goes to extraction; only a body without one raises an
        // IOException with status and body.
        if (!resp.isSucesso() && !resp.getCorpo().contains("Envelope")) {
            throw new IOException(servico.nome + " answered HTTP " + resp.getStatus() + ": " + resp.getCorpo());
        }
        return XmlUtil.documentoSoap(resp.getCorpo(), servico.retorno);
    }

    /**
     * Signs the elements of the given name (infCte, infEvento) and sends.
     */
    public static String assinarEEnviar(Servico servico, String url, String documento, String elementoAssinado, CertificadoA1 certificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        // Only the answer comes back; callers that must keep the signed document, as
        // EnvioEventoCTe and UtilEnvioCte do, sign on their own and call enviar.
        return enviar(servico, url, AssinaturaXml.assinarElementos(documento, elementoAssinado, certificado, false), certificado);
    }

    public static <T> T ler(Class<T> classe, String xml) throws IOException {
        return ComunicacaoSefazNFe.ler(classe, xml);
    }

    private static String gzipBase64(String texto) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(texto.getBytes(StandardCharsets.UTF_8));
        }
        // Read only after the try block has closed the gzip stream, since closing writes its
        // trailer; bytes taken earlier would form an incomplete gzip stream.
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
