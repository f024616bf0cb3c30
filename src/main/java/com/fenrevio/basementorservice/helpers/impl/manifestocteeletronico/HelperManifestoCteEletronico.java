/*
 * Turns a stored electronic manifest into an export XML string. It loads the manifest's signed XML
 * and optional approval XML by identifier and parses each with its own builder. Both roots are
 * then placed under a new mdfeProc element that carries the manifest's version. Every failure,
 * including missing XML, comes back as one generic exception with the cause's message appended.
 */
package com.fenrevio.basementorservice.helpers.impl.manifestocteeletronico;

import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementorxml.model.XMLManifestoCte;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLManifestoCTe;

import java.io.StringReader;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperManifestoCteEletronico {

    @Autowired
    ServiceXMLManifestoCTe serviceXMLManifestoCTes;

    /**
     * Precondition: manifesto and its version must be non-null, because both are dereferenced
     * while building the wrapper.
     */
    public String toXMLString(ManifestoCteEletronico manifesto) throws Exception {
        try {
            // Writes the number and identifier to standard output on each call.
            System.out.println("\n\n Nr. Manifesto: " + manifesto.getNumero() + " ID:" + manifesto.getIdentificador() + "\n\n");
            SAXBuilder sb = new SAXBuilder();
            // Uses a second builder so the approval XML is parsed separately from the manifest
            // XML.
            SAXBuilder sb1 = new SAXBuilder();
            // no external entities or DTDs are resolved while parsing
            disableExternalEntities(sb);
            disableExternalEntities(sb1);
            XMLManifestoCte xml = serviceXMLManifestoCTes.getXMLManifestoCte(manifesto.getIdentificador());
            if (xml != null && xml.getConteudoXML() != null) {
                Document d = sb.build(new StringReader(xml.getConteudoXML()));
                Element e = null;
                // The approval part is optional; without it, mdfeProc holds only the manifest
                // root.
                if (xml.getConteudoAprovacao() != null) {
                    Document a = sb1.build(new StringReader(xml.getConteudoAprovacao()));
                    e = a.detachRootElement();
                }

                Element mdfeProc = new Element("mdfeProc");

                Attribute at = new Attribute("versao", manifesto.getVersaoManifestoCte().getCodigo());
                mdfeProc.setAttribute(at);
                // Only the wrapper gets this namespace. The moved roots keep the namespaces they
                // were parsed with.
                mdfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
                // The roots are detached first because JDOM refuses to add an element that still
                // belongs to a document.
                Element root = d.detachRootElement();
                mdfeProc.addContent(root);
                if (e != null) {
                    mdfeProc.addContent(e);
                }

                return new XMLOutputter().outputString(mdfeProc);
            } else {
                // This exception is caught just below and rethrown. The caller therefore sees
                // "Erro ao exportar o arquivo.Nota sem arquivo xml.".
                throw new Exception("Nota sem arquivo xml.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Erro ao exportar o arquivo." + ex.getMessage());
        }
    }

    /**
     * Turns off entity expansion, external general and parameter entities, and external DTD
     * loading for the given builder. It must run before build is called.
     */
    private void disableExternalEntities(SAXBuilder builder) {
        builder.setExpandEntities(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

}
