package com.fenrevio.basementorclientwebservices.comum;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML helpers for the SOAP and XML web services: parse, write, find elements by local name,
 * build and open SOAP 1.2 envelopes.
 */
public final class XmlUtil {

    public static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";
    public static final String SOAP11_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private XmlUtil() {
    }

    /**
     * Parses the text into a namespace-aware document. DOCTYPE declarations are refused.
     */
    public static Document ler(String xml) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            DocumentBuilder b = f.newDocumentBuilder();
            String t = xml == null ? "" : xml.trim();
            if (!t.isEmpty() && t.charAt(0) == '\uFEFF') {
                t = t.substring(1);
            }
            return b.parse(new InputSource(new StringReader(t)));
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IOException("Invalid XML: " + ex.getMessage(), ex);
        }
    }

    /**
     * Writes the node as text without an XML declaration.
     */
    public static String escrever(Node node) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            throw new IllegalStateException("Could not write XML", ex);
        }
    }

    /**
     * First element below the node (or the node itself) with this local name, or null.
     */
    public static Element primeiro(Node raiz, String nomeLocal) {
        if (raiz == null) {
            return null;
        }
        if (raiz instanceof Element e && nomeLocal.equals(e.getLocalName())) {
            return e;
        }
        NodeList l = raiz instanceof Document d ? d.getElementsByTagNameNS("*", nomeLocal) : ((Element) raiz).getElementsByTagNameNS("*", nomeLocal);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    /**
     * All elements below the node with this local name, in document order.
     */
    public static List<Element> todos(Node raiz, String nomeLocal) {
        List<Element> r = new ArrayList<>();
        if (raiz == null) {
            return r;
        }
        NodeList l = raiz instanceof Document d ? d.getElementsByTagNameNS("*", nomeLocal) : ((Element) raiz).getElementsByTagNameNS("*", nomeLocal);
        for (int i = 0; i < l.getLength(); i++) {
            r.add((Element) l.item(i));
        }
        return r;
    }

    /**
     * Direct child elements of the element with this local name.
     */
    public static List<Element> filhos(Element pai, String nomeLocal) {
        List<Element> r = new ArrayList<>();
        if (pai == null) {
            return r;
        }
        for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && (nomeLocal == null || nomeLocal.equals(e.getLocalName()))) {
                r.add(e);
            }
        }
        return r;
    }

    /**
     * Trimmed text of the first element with this local name, or null.
     */
    public static String texto(Node raiz, String nomeLocal) {
        Element e = primeiro(raiz, nomeLocal);
        return e == null ? null : e.getTextContent().trim();
    }

    /**
     * Text of a direct child, or null.
     */
    public static String textoFilho(Element pai, String nomeLocal) {
        List<Element> l = filhos(pai, nomeLocal);
        return l.isEmpty() ? null : l.get(0).getTextContent().trim();
    }

    public static Integer inteiro(Node raiz, String nomeLocal) {
        String t = texto(raiz, nomeLocal);
        return t == null || t.isEmpty() ? null : Integer.valueOf(t);
    }

    /**
     * Escapes the five XML special characters of a text value.
     */
    public static String escapar(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> b.append("&amp;");
                case '<' -> b.append("&lt;");
                case '>' -> b.append("&gt;");
                case '"' -> b.append("&quot;");
                case '\'' -> b.append("&apos;");
                default -> b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Removes the XML declaration at the start of a document, if any, so the text can be put
     * inside another document.
     */
    public static String semDeclaracao(String xml) {
        String t = xml.trim();
        if (t.startsWith("<?xml")) {
            t = t.substring(t.indexOf("?>") + 2).trim();
        }
        return t;
    }

    /**
     * SOAP 1.2 envelope whose body holds one element of the given name and namespace wrapping
     * the document (the layout of the SEFAZ web services: nfeDadosMsg / cteDadosMsg).
     */
    public static String envelopeSoap12(String elementoMensagem, String namespace, String documento) {
        return "<soap12:Envelope xmlns:soap12=\"" + SOAP12_NS + "\"><soap12:Body>"
                + "<" + elementoMensagem + " xmlns=\"" + namespace + "\">" + semDeclaracao(documento) + "</" + elementoMensagem + ">"
                + "</soap12:Body></soap12:Envelope>";
    }

    /**
     * Opens a SOAP answer (1.1 or 1.2) and returns the first element inside the Body. A SOAP
     * fault becomes an IOException with the fault text.
     */
    public static Element corpoSoap(String resposta) throws IOException {
        Document d = ler(resposta);
        Element body = primeiro(d, "Body");
        if (body == null) {
            throw new IOException("Answer without SOAP body: " + resposta);
        }
        List<Element> l = filhos(body, null);
        if (l.isEmpty()) {
            throw new IOException("Empty SOAP body");
        }
        Element primeiro = l.get(0);
        if ("Fault".equals(primeiro.getLocalName())) {
            String motivo = texto(primeiro, "Text");
            if (motivo == null) {
                motivo = texto(primeiro, "faultstring");
            }
            throw new IOException("SOAP fault: " + (motivo == null ? primeiro.getTextContent() : motivo));
        }
        return primeiro;
    }

    /**
     * The first element of the given local name inside the SOAP body, written as text; throws
     * when it is missing.
     */
    public static String documentoSoap(String resposta, String nomeLocal) throws IOException {
        Element corpo = corpoSoap(resposta);
        Element doc = primeiro(corpo, nomeLocal);
        if (doc == null) {
            throw new IOException("Answer without " + nomeLocal + ": " + resposta);
        }
        return escrever(doc);
    }
}
