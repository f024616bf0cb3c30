package com.fenrevio.basementorclientwebservices.nfe.impl;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementorclientwebservices.comum.AssinaturaXml;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.NFAutorizador400;
import com.fincatto.documentofiscal.utils.DFPersister;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Talks to the SEFAZ NF-e 4.00 web services (SOAP 1.2 with the company's A1 certificate).
 * <p>
 * Address: setting {@code ws.sefaz.nfe.url} (services of the issuer's state) and
 * {@code ws.sefaz.nfe.an.url} (Ambiente Nacional: DF-e distribution and national event
 * reception). When set, the request goes to {@code <url>/<service name>}, e.g.
 * {@code http://127.0.0.1:18101/NFeStatusServico4}; when blank, to the official address of the
 * state and environment from the library's table.
 */
public final class ComunicacaoSefazNFe {

    public static final String CHAVE_URL = "ws.sefaz.nfe.url";
    public static final String CHAVE_URL_AN = "ws.sefaz.nfe.an.url";
    public static final String NAMESPACE_NFE = "http://www.portalfiscal.inf.br/nfe";
    private static final String NAMESPACE_WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/";
    private static final AtomicLong ULTIMO_LOTE = new AtomicLong();

    /**
     * The services, with the name of the answer document each one returns.
     */
    public enum Servico {
        STATUS_SERVICO("NFeStatusServico4", "retConsStatServ", false),
        CONSULTA_PROTOCOLO("NFeConsultaProtocolo4", "retConsSitNFe", false),
        RECEPCAO_EVENTO("NFeRecepcaoEvento4", "retEnvEvento", false),
        RECEPCAO_EVENTO_AN("NFeRecepcaoEvento4", "retEnvEvento", true),
        INUTILIZACAO("NFeInutilizacao4", "retInutNFe", false),
        CONSULTA_CADASTRO("CadConsultaCadastro4", "retConsCad", false),
        DISTRIBUICAO_DFE("NFeDistribuicaoDFe", "retDistDFeInt", true);

        private final String nome;
        private final String retorno;
        private final boolean nacional;

        Servico(String nome, String retorno, boolean nacional) {
            this.nome = nome;
            this.retorno = retorno;
            this.nacional = nacional;
        }

        public String getNome() {
            return nome;
        }
    }

    private ComunicacaoSefazNFe() {
    }

    /**
     * Address of the service for the state, environment and model.
     */
    public static String url(Servico servico, DFUnidadeFederativa uf, DFAmbiente ambiente, DFModelo modelo) {
        String base = ConfigWebServices.getUrl(servico.nacional ? CHAVE_URL_AN : CHAVE_URL, null);
        if (base == null && servico.nacional) {
            base = ConfigWebServices.getUrl(CHAVE_URL, null);
        }
        if (base != null) {
            return base + "/" + servico.nome;
        }
        boolean nfce = modelo == DFModelo.NFCE;
        NFAutorizador400 autorizador = servico.nacional ? NFAutorizador400.AN : NFAutorizador400.valueOfCodigoUF(uf);
        if (autorizador == null) {
            throw new IllegalStateException("No NF-e authorizer for " + uf);
        }
        String url = switch (servico) {
            case STATUS_SERVICO -> nfce ? autorizador.getNfceStatusServico(ambiente) : autorizador.getNfeStatusServico(ambiente);
            case CONSULTA_PROTOCOLO -> nfce ? autorizador.getNfceConsultaProtocolo(ambiente) : autorizador.getNfeConsultaProtocolo(ambiente);
            case RECEPCAO_EVENTO -> nfce ? autorizador.getNfceRecepcaoEvento(ambiente) : autorizador.getRecepcaoEvento(ambiente);
            case RECEPCAO_EVENTO_AN -> autorizador.getRecepcaoEventoAN(ambiente);
            case INUTILIZACAO -> nfce ? autorizador.getNfceInutilizacao(ambiente) : autorizador.getNfeInutilizacao(ambiente);
            case CONSULTA_CADASTRO -> autorizador.getConsultaCadastro(ambiente);
            case DISTRIBUICAO_DFE -> autorizador.getNFeDistribuicaoDFe(ambiente);
        };
        if (url == null) {
            throw new IllegalStateException("Service " + servico.nome + " is not offered for " + uf + " in " + ambiente);
        }
        return url;
    }

    /**
     * Sends the document (already signed where the layout asks for it) and returns the answer
     * document of the service as XML text.
     */
    public static String enviar(Servico servico, String url, String documento, CertificadoA1 certificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String ns = NAMESPACE_WSDL + servico.nome;
        String envelope;
        if (servico == Servico.DISTRIBUICAO_DFE) {
            envelope = "<soap12:Envelope xmlns:soap12=\"" + XmlUtil.SOAP12_NS + "\"><soap12:Body>"
                    + "<nfeDistDFeInteresse xmlns=\"" + ns + "\"><nfeDadosMsg>" + XmlUtil.semDeclaracao(documento)
                    + "</nfeDadosMsg></nfeDistDFeInteresse></soap12:Body></soap12:Envelope>";
        } else {
            envelope = XmlUtil.envelopeSoap12("nfeDadosMsg", ns, documento);
        }
        ClienteHttp http = new ClienteHttp(certificado.getSSLContext(url));
        ClienteHttp.RespostaHttp resp = http.post(url, "application/soap+xml; charset=utf-8; action=\"" + ns + "\"", envelope);
        if (!resp.isSucesso() && !resp.getCorpo().contains("Envelope")) {
            throw new IOException(servico.nome + " answered HTTP " + resp.getStatus() + ": " + resp.getCorpo());
        }
        return XmlUtil.documentoSoap(resp.getCorpo(), servico.retorno);
    }

    /**
     * Signs the elements of the given name (RSA-SHA1, as the NF-e layouts ask) and sends.
     */
    public static String assinarEEnviar(Servico servico, String url, String documento, String elementoAssinado, CertificadoA1 certificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        String assinado = AssinaturaXml.assinarElementos(documento, elementoAssinado, certificado, false);
        return enviar(servico, url, assinado, certificado);
    }

    /**
     * Reads an answer document into the library's class (non-strict: unknown elements are
     * skipped).
     */
    public static <T> T ler(Class<T> classe, String xml) throws IOException {
        try {
            return new DFPersister().read(classe, xml, false);
        } catch (Exception ex) {
            throw new IOException("Could not read the answer " + classe.getSimpleName() + ": " + ex.getMessage(), ex);
        }
    }

    /**
     * Environment of the library from the project's environment (production or test).
     */
    public static DFAmbiente ambiente(ConstAmbiente ambiente) {
        return ambiente == ConstAmbiente.PRODUCAO ? DFAmbiente.PRODUCAO : DFAmbiente.HOMOLOGACAO;
    }

    /**
     * State from an IBGE code or an abbreviation; null stays null.
     */
    public static DFUnidadeFederativa uf(String codigoOuSigla) {
        return codigoOuSigla == null ? null : DFUnidadeFederativa.valueOfCodigo(codigoOuSigla.trim());
    }

    /**
     * State of an access key (its first two digits).
     */
    public static DFUnidadeFederativa ufDaChave(String chave) {
        return DFUnidadeFederativa.valueOfCodigo(chave.substring(0, 2));
    }

    /**
     * A new batch number: the current time in milliseconds, always growing within this JVM.
     */
    public static String novoLote() {
        long agora = System.currentTimeMillis();
        return String.valueOf(ULTIMO_LOTE.updateAndGet(ult -> Math.max(ult + 1, agora)));
    }

    /**
     * Only the digits of a CNPJ/CPF/IE, or null.
     */
    public static String digitos(String texto) {
        if (texto == null) {
            return null;
        }
        String d = texto.replaceAll("\\D", "");
        return d.isEmpty() ? null : d;
    }

    /**
     * Current date and time in the São Paulo zone, the form the event layouts ask for.
     */
    public static ZonedDateTime agora() {
        return ZonedDateTime.now(ZoneId.of("America/Sao_Paulo")).withNano(0);
    }

    public static String formatar(ZonedDateTime data) {
        return data.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    public static Date data(ZonedDateTime data) {
        return data == null ? null : Date.from(data.toInstant());
    }

    public static Date data(LocalDateTime data) {
        return data == null ? null : Date.from(data.atZone(ZoneId.systemDefault()).toInstant());
    }
}
