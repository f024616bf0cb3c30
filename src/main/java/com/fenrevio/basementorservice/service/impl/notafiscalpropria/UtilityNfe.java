/*
 * Rebuilds the distributable XML of an issued own invoice. The stored invoice XML and the optional
 * authorization XML are fetched by invoice identifier and parsed. Their root elements are wrapped
 * under an `nfeProc` element carrying the invoice's version code, and the result is returned as
 * text headed by an ISO-8859-1 declaration.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFePropria;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class UtilityNfe {

    private final ServiceXMLNFePropria serviceXMLNFePropria = Context.get(ServiceXMLNFePropria.class);

    public UtilityNfe() {

    }

    /**
     * The invoice's key is passed on but not used by exportarXML; only the number (for the error
     * text) and the version are read there.
     */
    public String toXMLString(NotaFiscalPropria n) throws IOException, Exception {
        XMLNfePropria xml = serviceXMLNFePropria.getXMlNfePropria(n.getIdentificador());
        return exportarXML(xml.getConteudoXML(), xml.getConteudoAprovacao(), n.getChaveNFE(), n.getNumeroNota(), n.getVersaoNfe());
    }

    /**
     * Both parsers are configured to ignore external entities before any document is built.
     */
    private String exportarXML(String xml, String xmlAutorizacao, String chaveNFE, Integer nrNF, VersaoNFe versao) throws JDOMException, IOException, Exception {

        SAXBuilder saxBuilder = new SAXBuilder();
        SAXBuilder saxBuilderAutorizacao = new SAXBuilder();

        // external entities are not resolved
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilderAutorizacao.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilderAutorizacao.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // A missing invoice XML fails with a message naming the invoice number instead of a parse
        // error.
        if (xml == null || xml == null) {
            throw new Exception("Nota " + nrNF + " sem arquivo xml.");
        }


        // The string is turned into bytes with the platform default charset before parsing.
        Document documento = saxBuilder.build(new ByteArrayInputStream(xml.getBytes()));


        Element elementoAutorizacao = null;

        // Without an authorization XML the wrapper holds only the invoice element.
        if (xmlAutorizacao != null) {
            Document documentoAutorizacao = saxBuilderAutorizacao.build(new ByteArrayInputStream(xmlAutorizacao.getBytes()));
            elementoAutorizacao = documentoAutorizacao.detachRootElement();
        }

        Element nfeProc = new Element("nfeProc");

        Attribute atributoVersao = new Attribute("versao", versao.getCodigo());
        nfeProc.setAttribute(atributoVersao);

        Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
        nfeProc.setNamespace(n);
        // Detaching the roots lets them be moved under the new wrapper; invoice first, then
        // authorization, which is the child order in the output.
        Element root = documento.detachRootElement();

        nfeProc.addContent(root);

        if (elementoAutorizacao != null) {
            nfeProc.addContent(elementoAutorizacao);
        }

        String retorno = new XMLOutputter().outputString(nfeProc);

        // The declaration is prepended only when the serialized text does not already contain it,
        // so it is never written twice.
        if (retorno.contains("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")) {
            return retorno;
        }

        StringBuilder builder = new StringBuilder();

        builder.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        builder.append(retorno);

        return builder.toString();
    }
}
