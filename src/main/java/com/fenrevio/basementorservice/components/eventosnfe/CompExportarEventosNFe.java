/*
 * Exports NF-e events as one zip archive. For each event whose status is valid and whose stored
 * XML exists, the sent and received XML are parsed and joined under a new procEventoNFe root. The
 * result is then written to a temporary file named from the event type, access key and sequence
 * number. All these files are finally compressed together.
 */
package com.fenrevio.basementorservice.components.eventosnfe;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.model.vo.EventoNFe;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.EvtNFeCartaCorrecao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLEventoNFe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoNFe;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompExportarEventosNFe {

    @Autowired
    private ServiceXMLEventoNFe serviceXMLEventoNFe;

    /**
     * Returns null when isWithData rejects the list, for example when it is null or empty, so
     * callers must check for null before using the file.
     */
    public File exportarEventos(List<EventoNFe> eventos) throws JDOMException, IOException, ExceptionIO {
        if (TMethods.isWithData(eventos)) {
            List<File> arquivosXml = new LinkedList<>();
            for (EventoNFe evt : eventos) {
                // Events with an invalid status, and events whose XML lookup finds nothing, are
                // skipped without raising an error.
                if (NFeConstStatusEventoNFe.isEventoValido(evt.getStatus())) {
                    XMLEventoNFe xml = serviceXMLEventoNFe.get(evt.getIdentificador());
                    if (xml != null) {
                        arquivosXml.add(getFile(evt, xml));
                    }
                }
            }
            // compress is still called when no event qualified, so the archive can be built from
            // an empty file list.
            return ToolZipUtils.compress("eventos",arquivosXml);
        }
        return null;
    }

    private File getFile(EventoNFe e, XMLEventoNFe xml) throws JDOMException, IOException, ExceptionIO {
        String stringXml = toXMLStringEventoNFe(xml);
        // Only correction-letter and cancellation events get a specific prefix, key and sequence
        // in the name; for any other subclass the name stays empty.
        String aux = "";
        if (e instanceof EvtNFeCartaCorrecao) {
            EvtNFeCartaCorrecao evtCartaCorrecao = (EvtNFeCartaCorrecao) e;
            aux = "110110_" + evtCartaCorrecao.getNotaFiscalPropria().getChaveNFE() + "_" + evtCartaCorrecao.getNumSeqEvento() + "_" + ("procEventoNFe.xml");
        } else if (e instanceof EvtNFeCancelamento) {
            EvtNFeCancelamento evtCancelamento = (EvtNFeCancelamento) e;
            aux = "110111_" + evtCancelamento.getNotaFiscalPropria().getChaveNFE() + "_" + evtCancelamento.getNumSeqEvento() + "_" + ("procEventoNFe.xml");
        }
        File file = ToolFile.createTempFile(aux);
        ToolFile.writeStringInFile(file, stringXml);
        return file;
    }

    private String toXMLStringEventoNFe(XMLEventoNFe xml) throws JDOMException, IOException {
        // Two separate builders are used, one for the sent document and one for the received one,
        // each with the same setting.
        SAXBuilder sbEnviado = new SAXBuilder();
        SAXBuilder sbRecebido = new SAXBuilder();
        // DTDs are not expected in NF-e documents; rejecting them blocks external entities
        sbEnviado.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        sbRecebido.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        // getBytes uses the platform default charset, so the stored text is re-encoded before
        // parsing.
        Document docEnviado = sbEnviado.build(new ByteArrayInputStream(xml.getConteudoEnviado().getBytes()));
        Document docRecebido = sbRecebido.build(new ByteArrayInputStream(xml.getConteudoRecebido().getBytes()));

        // Root elements must be detached before they are added elsewhere, because JDOM rejects
        // adding an element that still has a parent.
        Element elemRecebido = docRecebido.detachRootElement();

        Element nfeProc = new Element("procEventoNFe");
        Attribute at = new Attribute("versao", "1.00");
        nfeProc.setAttribute(at);
        // Only the wrapper gets the portal namespace; the detached children keep the namespaces
        // they were parsed with.
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe"));

        Element root = docEnviado.detachRootElement();
        // The sent event comes first and the received response second, so the output is
        // procEventoNFe containing the sent root followed by the received root.
        nfeProc.addContent(root);
        nfeProc.addContent(elemRecebido);

        return new XMLOutputter().outputString(nfeProc);
    }
}
