package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementorclientwebservices.averbacaocte.model.Retorno;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.RetornoMDFe;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import java.io.IOException;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;

/**
 * Cargo insurance registration (averbação) at AT&M: sends the authorized CT-e (or its
 * cancellation) and the MDF-e documents with the company's AT&M user, password and code.
 * <p>
 * Address: setting {@code ws.averbacao.url}.
 */
@Component
public class DocAverbaCteMdfeNfe {

    public static final String CHAVE_URL = "ws.averbacao.url";
    private static final String NAMESPACE = "urn:ATMWebSvr";

    /**
     * Sends a cteProc (or procCancCTe) document; the answer lists the insurance data when the
     * CT-e was registered, and nothing when it was refused.
     */
    public Retorno sendMsgCte(String xml, String usuario, String senha, String codigoAtm) throws ExceptionJDom {
        Element ret = enviar("averbaCTe", "xmlCTe", xml, usuario, senha, codigoAtm);
        Retorno r = new Retorno();
        Element averbado = XmlUtil.primeiro(ret, "Averbado");
        if (averbado != null) {
            Retorno.Averbado a = new Retorno.Averbado();
            for (Element d : XmlUtil.todos(averbado, "DadosSeguro")) {
                Retorno.DadosSeguro ds = new Retorno.DadosSeguro();
                ds.setNumeroAverbacao(XmlUtil.textoFilho(d, "NumeroAverbacao"));
                a.getDadosSeguro().add(ds);
            }
            r.setAverbado(a);
        }
        return r;
    }

    /**
     * Sends an mdfeProc (or its closing/cancellation) document; the answer carries the protocol
     * when it was declared.
     */
    public RetornoMDFe sendMsgMdfe(String xml, String usuario, String senha, String codigoAtm) throws ExceptionJDom {
        Element ret = enviar("declaraMDFe", "xmlMDFe", xml, usuario, senha, codigoAtm);
        RetornoMDFe r = new RetornoMDFe();
        Element declarado = XmlUtil.primeiro(ret, "Declarado");
        if (declarado != null) {
            RetornoMDFe.Declarado d = new RetornoMDFe.Declarado();
            d.setProtocolo(XmlUtil.textoFilho(declarado, "Protocolo"));
            r.setDeclarado(d);
        }
        return r;
    }

    /**
     * One SOAP 1.1 call; the Retorno document comes inside the Response element, either as
     * elements or as escaped text.
     */
    private Element enviar(String operacao, String parametro, String xml, String usuario, String senha, String codigoAtm) throws ExceptionJDom {
        String envelope = "<soapenv:Envelope xmlns:soapenv=\"" + XmlUtil.SOAP11_NS + "\" xmlns:urn=\"" + NAMESPACE + "\">"
                + "<soapenv:Body><urn:" + operacao + ">"
                + "<usuario>" + XmlUtil.escapar(usuario) + "</usuario>"
                + "<senha>" + XmlUtil.escapar(senha) + "</senha>"
                + "<codatm>" + XmlUtil.escapar(codigoAtm) + "</codatm>"
                + "<" + parametro + ">" + XmlUtil.escapar(xml) + "</" + parametro + ">"
                + "</urn:" + operacao + "></soapenv:Body></soapenv:Envelope>";
        try {
            String url = ConfigWebServices.getUrl(CHAVE_URL);
            ClienteHttp.RespostaHttp resp = new ClienteHttp().cabecalho("SOAPAction", NAMESPACE + "#" + operacao)
                    .post(url, "text/xml; charset=utf-8", envelope);
            Element corpo = XmlUtil.corpoSoap(resp.getCorpo());
            Element retorno = XmlUtil.primeiro(corpo, "Retorno");
            if (retorno == null) {
                Element response = XmlUtil.primeiro(corpo, "Response");
                String texto = response == null ? corpo.getTextContent() : response.getTextContent();
                retorno = XmlUtil.ler(texto).getDocumentElement();
            }
            return retorno;
        } catch (IOException ex) {
            throw new ExceptionJDom(ex);
        }
    }
}
