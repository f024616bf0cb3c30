/*
 * Fetches NFS-e documents from the national environment over mutual TLS with the company's A1
 * certificate. A non-blank access key fetches one note; otherwise it fetches the documents after a
 * given NSU for a CNPJ or CPF. The environment selects the base address from ConfigWebServices.
 * ClienteHttp sends the request with the SSLContext built by CertificadoA1. The JSON answer is
 * mapped into NFSeDistribuicaoIntRetorno with a 0/1/2 status and the list of documents. As a
 * Spring component, its only state is the reused mapper.
 */
package com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model.NFSeDistribuicaoIntRetorno;
import com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model.ParamsDistribDocXMLNFSe;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.springframework.stereotype.Component;

/**
 * Distribution of the NFS-e of interest of the company by the national environment (ADN,
 * {@code /contribuintes/DFe/<NSU>}), with the company's A1 certificate (mutual TLS); or one NFS-e
 * by its access key ({@code /contribuintes/NFSe/<key>}).
 * <p>
 * Address: settings {@code ws.nfse.adn.url} (production) and {@code ws.nfse.adn.homologacao.url}
 * (restricted production).
 */
@Component
public class WebDistribuicaoDocXMLNFSe {

    public static final String CHAVE_URL = "ws.nfse.adn.url";
    public static final String CHAVE_URL_HOMOLOGACAO = "ws.nfse.adn.homologacao.url";
    /**
     * Values of NFSeDistribuicaoIntRetorno.statusProcessamento: 0 means none found, 1 means
     * documents found, 2 means refused.
     */
    public static final short NENHUM_DOCUMENTO = 0;
    public static final short DOCUMENTOS_LOCALIZADOS = 1;
    public static final short REJEICAO = 2;
    private final ObjectMapper mapper = new ObjectMapper();

    public NFSeDistribuicaoIntRetorno consultarDistribuicaoXML(ParamsCertificado paramsCertificado, ParamsDistribDocXMLNFSe paramsDistribDocXMLNFSe) throws Exception {
        ParamsDistribDocXMLNFSe p = paramsDistribDocXMLNFSe;
        // The parameters' environment overrides the certificate's. Anything other than PRODUCAO
        // goes to the restricted-production address.
        ConstAmbiente ambiente = p.getAmbiente() != null ? p.getAmbiente() : paramsCertificado.getAmbiente();
        String base = ConfigWebServices.getUrl(ambiente == ConstAmbiente.PRODUCAO ? CHAVE_URL : CHAVE_URL_HOMOLOGACAO);
        // CNPJ wins over CPF. Only digits are kept, so "12.345.678/0001-90" becomes
        // "12345678000190", and a missing document is sent as an empty cnpjConsulta.
        String documento = p.getCnpj() != null ? p.getCnpj() : p.getCpf();
        documento = documento == null ? "" : documento.replaceAll("\\D", "");
        String url;
        // A blank key counts as absent and falls through to the NSU mode.
        boolean porChave = p.getChaveAcesso() != null && !p.getChaveAcesso().isBlank();
        if (porChave) {
            url = base + "/NFSe/" + p.getChaveAcesso().trim();
        } else {
            // A null or blank NSU starts from "0". "000123" is parsed to 123, giving "/DFe/123". A
            // value with no digits at all leaves an empty string, and Long.parseLong throws
            // NumberFormatException.
            String nsu = p.getUltimoNSU() == null || p.getUltimoNSU().isBlank() ? "0" : p.getUltimoNSU().replaceAll("\\D", "");
            url = base + "/DFe/" + Long.parseLong(nsu) + "?cnpjConsulta=" + URLEncoder.encode(documento, StandardCharsets.UTF_8) + "&lote=true";
        }
        // The SSLContext carries the A1 certificate for client authentication on this address.
        ClienteHttp.RespostaHttp resp = new ClienteHttp(new CertificadoA1(paramsCertificado).getSSLContext(url))
                .cabecalho("Accept", "application/json").get(url);
        NFSeDistribuicaoIntRetorno ret = new NFSeDistribuicaoIntRetorno();
        // In both modes a 404 means nothing was found. It is handled before parsing, so a non-JSON
        // 404 body cannot throw.
        if (resp.getStatus() == 404) {
            ret.setStatusProcessamento(NENHUM_DOCUMENTO);
            return ret;
        }
        // Any other status, 4xx and 5xx included, is parsed. An unreadable body throws out of the
        // method.
        JsonNode r = mapper.readTree(resp.getCorpo());
        if (porChave) {
            // The single note arrives gzip-compressed in Base64. The lookup gives no NSU or type,
            // so "0" and "NFSE" are filled in.
            if (r.hasNonNull("nfseXmlGZipB64")) {
                NFSeDistribuicaoIntRetorno.DFe d = new NFSeDistribuicaoIntRetorno.DFe();
                d.setArquivoXml(r.get("nfseXmlGZipB64").asText());
                d.setNsu("0");
                d.setTipoDocumento("NFSE");
                ret.getDocumentos().add(d);
                ret.setStatusProcessamento(DOCUMENTOS_LOCALIZADOS);
            } else {
                // If the note is absent, a successful answer counts as none found and any other
                // answer counts as refused.
                ret.setStatusProcessamento(resp.isSucesso() ? NENHUM_DOCUMENTO : REJEICAO);
            }
            return ret;
        }
        // A missing or unknown StatusProcessamento counts as a refusal, even when the HTTP status
        // was a success.
        String status = r.hasNonNull("StatusProcessamento") ? r.get("StatusProcessamento").asText() : "";
        ret.setStatusProcessamento(switch (status) {
            case "DOCUMENTOS_LOCALIZADOS" -> DOCUMENTOS_LOCALIZADOS;
            case "NENHUM_DOCUMENTO_LOCALIZADO" -> NENHUM_DOCUMENTO;
            default -> REJEICAO;
        });
        // Documents are read whatever the status was.
        if (r.has("LoteDFe") && r.get("LoteDFe").isArray()) {
            for (JsonNode n : r.get("LoteDFe")) {
                NFSeDistribuicaoIntRetorno.DFe d = new NFSeDistribuicaoIntRetorno.DFe();
                // NSU is read without a presence check, so an entry lacking it throws
                // NullPointerException.
                d.setNsu(n.get("NSU").asText());
                d.setTipoDocumento(n.hasNonNull("TipoDocumento") ? n.get("TipoDocumento").asText() : null);
                d.setArquivoXml(n.hasNonNull("ArquivoXml") ? n.get("ArquivoXml").asText() : null);
                ret.getDocumentos().add(d);
            }
        }
        return ret;
    }
}
