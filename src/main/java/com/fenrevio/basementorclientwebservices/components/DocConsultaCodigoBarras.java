/*
 * Builds a SOAP 1.2 consGTIN request from the digits of the given text. It posts the request over
 * a TLS context built from the company's A1 certificate for the configured address, then copies
 * the fields of retConsGTIN into a TRetConsGTIN. Each stage maps its failure to its own exception:
 * certificate setup to ExceptionCertificado, transport to ExceptionIO, and a missing or unreadable
 * answer to ExceptionJaxb.
 */
package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorclientwebservices.ccgconsgtin.model.TRetConsGTIN;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import java.io.IOException;
import java.security.GeneralSecurityException;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * Checks a GTIN/EAN barcode at the national GTIN registry (Cadastro Centralizado de GTIN, SVRS)
 * with the company's A1 certificate (mutual TLS).
 * <p>
 * Address: setting {@code ws.sefaz.gtin.url}.
 */
@Component
public class DocConsultaCodigoBarras {

    public static final String CHAVE_URL = "ws.sefaz.gtin.url";
    private static final String NAMESPACE_WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/ccgConsGtin";
    private static final String NAMESPACE_NFE = "http://www.portalfiscal.inf.br/nfe";

    public TRetConsGTIN consultaCodigoBarras(String texto, ConfiguracaoCertificado configuracaoCertificado) throws ExceptionCertificado, ExceptionIO, ExceptionJaxb {
        // Non-digits are stripped, so "789-1234" becomes "7891234", and null becomes an empty GTIN
        // that is still sent. Because only digits remain, the value is placed in the XML without
        // escaping.
        String gtin = texto == null ? "" : texto.replaceAll("\\D", "");
        String envelope = "<soap12:Envelope xmlns:soap12=\"" + XmlUtil.SOAP12_NS + "\"><soap12:Body>"
                + "<ccgConsGTIN xmlns=\"" + NAMESPACE_WSDL + "\"><nfeDadosMsg>"
                + "<consGTIN versao=\"1.00\" xmlns=\"" + NAMESPACE_NFE + "\"><GTIN>" + gtin + "</GTIN></consGTIN>"
                + "</nfeDadosMsg></ccgConsGTIN></soap12:Body></soap12:Envelope>";
        String url = ConfigWebServices.getUrl(CHAVE_URL);
        ClienteHttp http;
        try {
            // The SSL context is built for this URL, and a new certificate and client are created
            // on every query.
            http = new ClienteHttp(new CertificadoA1(configuracaoCertificado).getSSLContext(url));
        } catch (GeneralSecurityException ex) {
            throw new ExceptionCertificado(ex);
        }
        String resposta;
        try {
            resposta = http.post(url, "application/soap+xml; charset=utf-8", envelope).getCorpo();
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
        try {
            // The answer element is searched inside the SOAP body. When it is absent, the raw
            // answer goes into the error message so the server's fault text is kept.
            Element ret = XmlUtil.primeiro(XmlUtil.corpoSoap(resposta), "retConsGTIN");
            if (ret == null) {
                throw new IOException("Answer without retConsGTIN: " + resposta);
            }
            TRetConsGTIN r = new TRetConsGTIN();
            // The version is read as an attribute of retConsGTIN, unlike the other fields, which
            // are child elements.
            r.setVersao(ret.getAttribute("versao"));
            r.setVerAplic(XmlUtil.textoFilho(ret, "verAplic"));
            r.setCStat(XmlUtil.textoFilho(ret, "cStat"));
            r.setXMotivo(XmlUtil.textoFilho(ret, "xMotivo"));
            r.setDhResp(XmlUtil.textoFilho(ret, "dhResp"));
            r.setGtin(XmlUtil.textoFilho(ret, "GTIN"));
            r.setTpGTIN(XmlUtil.textoFilho(ret, "tpGTIN"));
            r.setXProd(XmlUtil.textoFilho(ret, "xProd"));
            r.setNcm(XmlUtil.textoFilho(ret, "NCM"));
            // CEST may repeat, so each CEST child is added, trimmed, in document order.
            for (Element c : XmlUtil.filhos(ret, "CEST")) {
                r.getCest().add(c.getTextContent().trim());
            }
            return r;
        } catch (IOException ex) {
            throw new ExceptionJaxb(ex);
        }
    }
}
