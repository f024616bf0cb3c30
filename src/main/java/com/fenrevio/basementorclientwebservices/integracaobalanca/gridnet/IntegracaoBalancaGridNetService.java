/*
 * Fetches entry weighings from the truck-scale integration service over SOAP 1.1. Each query
 * escapes the login, password and arguments into XML elements. chamar then wraps them in an
 * envelope for the named operation, posts it to the address from ws.gridnet.url and returns the
 * "return" elements of the answer body. response maps each element into a Response, and numero
 * parses the weights. I/O failures reach callers as RemoteException.
 */
package com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet;

import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet.services.IntegracaoServiceServiceStub;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Entry weighings of the truck-scale integration service (SOAP 1.1): one ticket by its number, or
 * the tickets of a period, with the scale's login and password.
 * <p>
 * Address: setting {@code ws.gridnet.url} (the integration service runs on the scale's server in
 * the company's network).
 */
public class IntegracaoBalancaGridNetService {

    public static final String CHAVE_URL = "ws.gridnet.url";
    public static final String NAMESPACE = "http://services.gridnet.integracao/";

    public IntegracaoBalancaGridNetService() {
    }

    public IntegracaoServiceServiceStub.Response conexaoPorNumero(String login, String senha, String numero) throws RemoteException {
        List<Element> r = chamar("conexaoPorNumero", "<login>" + XmlUtil.escapar(login) + "</login><senha>" + XmlUtil.escapar(senha)
                + "</senha><numero>" + XmlUtil.escapar(numero) + "</numero>");
        // Only the first returned element is used. When there is none, the result is null rather
        // than an empty Response.
        return r.isEmpty() ? null : response(r.get(0));
    }

    public IntegracaoServiceServiceStub.Response[] conexaoPorPeriodo(String login, String senha, String dataInicial, String dataFinal) throws RemoteException {
        List<Element> r = chamar("conexaoPorPeriodo", "<login>" + XmlUtil.escapar(login) + "</login><senha>" + XmlUtil.escapar(senha)
                + "</senha><dataInicial>" + XmlUtil.escapar(dataInicial) + "</dataInicial><dataFinal>" + XmlUtil.escapar(dataFinal) + "</dataFinal>");
        // Each returned element becomes one Response, in answer order. No elements gives an empty
        // array, not null.
        return r.stream().map(IntegracaoBalancaGridNetService::response).toArray(IntegracaoServiceServiceStub.Response[]::new);
    }

    /**
     * The "return" elements of the operation's answer.
     */
    private List<Element> chamar(String operacao, String parametros) throws RemoteException {
        // The operation name is inserted unescaped, so it must be one of the fixed names the
        // public methods pass. The parameters arrive as XML that has already been escaped.
        String envelope = "<soapenv:Envelope xmlns:soapenv=\"" + XmlUtil.SOAP11_NS + "\" xmlns:ser=\"" + NAMESPACE + "\">"
                + "<soapenv:Body><ser:" + operacao + ">" + parametros + "</ser:" + operacao + "></soapenv:Body></soapenv:Envelope>";
        try {
            // The request carries a SOAPAction header with an empty quoted value and the text/xml
            // content type that SOAP 1.1 uses.
            ClienteHttp.RespostaHttp r = new ClienteHttp().cabecalho("SOAPAction", "\"\"")
                    .post(ConfigWebServices.getUrl(CHAVE_URL), "text/xml; charset=utf-8", envelope);
            Element corpo = XmlUtil.corpoSoap(r.getCorpo());
            return XmlUtil.todos(corpo, "return");
        } catch (IOException ex) {
            // I/O failures are rethrown as RemoteException, the checked exception the public
            // methods declare, and the cause is kept.
            throw new RemoteException("Scale integration service: " + ex.getMessage(), ex);
        }
    }

    private static IntegracaoServiceServiceStub.Response response(Element e) {
        IntegracaoServiceServiceStub.Response r = new IntegracaoServiceServiceStub.Response();
        r.setCODE(XmlUtil.textoFilho(e, "CODE"));
        r.setDATAENTRADA(XmlUtil.textoFilho(e, "DATAENTRADA"));
        r.setHORAENTRADA(XmlUtil.textoFilho(e, "HORAENTRADA"));
        r.setPESOBRUTO(numero(XmlUtil.textoFilho(e, "PESOBRUTO")));
        r.setPESOTARA(numero(XmlUtil.textoFilho(e, "PESOTARA")));
        r.setPES0LIQUIDO(numero(XmlUtil.textoFilho(e, "PES0LIQUIDO")));
        return r;
    }

    private static Double numero(String t) {
        // Missing or blank text gives null. A decimal comma is turned into a point, so "12,5"
        // parses as 12.5 and "800" as 800.0.
        return t == null || t.isBlank() ? null : Double.valueOf(t.replace(',', '.'));
    }
}
