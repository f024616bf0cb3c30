/*
 * Exports the stored XML of MDF-e manifests as files. getXMLFile rebuilds a processed document: it
 * wraps the stored manifest root, plus the approval root when one exists, in an mdfeProc element
 * carrying the emission version. It writes the result to the temp directory under a name derived
 * from the manifest's access key. getXMLsFile produces one file per distinct id, and
 * getXMLsZipFile compresses those into one temp archive. The key-based overload first maps access
 * keys to ids. Stored XML comes from ServiceXMLManifestoCteImpl, and version and key come from
 * ServiceManifestoCteEletronicoImpl.
 */
package com.fenrevio.basementorservice.service.impl.manifestocteeletronico;

import com.fenrevio.basementor.model.vo.VersaoManifestoCte;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.notafiscal.CompNotaFiscal;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLManifestoCte;
import com.fenrevio.basementorxml.service.impl.xmlmanifestocte.ServiceXMLManifestoCteImpl;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceManifestoCteEletronicoXMLImpl extends ServiceGenericImpl {

    @Autowired
    ServiceManifestoCteEletronicoImpl serviceManifestoCteEletronicoImpl;
    @Autowired
    ServiceXMLManifestoCteImpl serviceXML;

    /**
     * Access-key overload: each key is looked up to its manifest id, and keys of no manifest are
     * skipped.
     */
    public File getXMLsZipFile(String... chaves) throws ExceptionIO, ExceptionInvalidData {
        List<Long> ids = new LinkedList<>();
        for (String chave : chaves) {
            // A fresh query builder per key keeps earlier keys' criteria out of this query; the
            // unique result is the identificador of the matching manifest, or null.
            AuxCriteriaBuilder aux = serviceManifestoCteEletronicoImpl.getDao().queryBuilder();
            aux.equal("chaveManifestoCte", chave);
            aux.select("identificador");
            Long id = (Long) aux.getUniqueGenericResult();
            if (isNotNull(id)) {
                ids.add(id);
            }
        }
        return getXMLsZipFile(ids);
    }

    /**
     * Compresses the files produced by getXMLsFile for these ids into one archive and returns that
     * archive.
     */
    public File getXMLsZipFile(List<Long> ids) throws ExceptionIO, ExceptionInvalidData {
        // Every call writes this file name into its own directory under the temp directory.
        File zip = ToolFile.createTempFile("arquivo_xml_documentos.zip");
        ToolZipUtils.compress(zip, getXMLsFile(ids));
        return zip;
    }

    /**
     * Duplicate ids are dropped, keeping first-occurrence order: ids [7, 3, 7] give files for 7
     * then 3. An exception on any id aborts the whole list.
     */
    public List<File> getXMLsFile(List<Long> ids) throws ExceptionIO, ExceptionInvalidData {
        List<File> files = new LinkedList<>();
        List<Long> aux = new LinkedList<>();
        for (Long id : ids) {
            if (!aux.contains(id)) {
                files.add(getXMLFile(id));
                aux.add(id);
            }
        }
        return files;
    }

    public File getXMLFile(Long idNota) throws ExceptionIO, ExceptionInvalidData {
        return getXMLFile(idNota, false);
    }

    /**
     * Reads back the file getXMLFile wrote, so this call also writes that temp file.
     */
    public String getXMLStr(Long idNota) throws ExceptionIO, ExceptionInvalidData {
        final File f = getXMLFile(idNota, false);
        return ToolFile.getConteudoArquivo(f);
    }

    /**
     * Throws ExceptionInvalidData when no stored XML exists for the id; JDOM errors while parsing
     * or writing are logged and rethrown as ExceptionIO.
     */
    public File getXMLFile(Long idManifesto, boolean removeInvalidUTF) throws ExceptionIO, ExceptionInvalidData {
        try {
            final XMLManifestoCte aux = serviceXML.getXMLManifestoCte(idManifesto);

            if (aux == null) {
                throw new ExceptionInvalidData("E.ERP.1910.001", idManifesto);
            }

            String xml = aux.getConteudoXML();
            // When asked, characters not allowed in XML are stripped before parsing, so the stored
            // text itself is never changed.
            if (removeInvalidUTF) {
                xml = ToolString.removeIllegalXMLChar(xml);
            }

            final VersaoManifestoCte versao = serviceManifestoCteEletronicoImpl.getVersaoEmissao(idManifesto);
            final String chaveCTe = serviceManifestoCteEletronicoImpl.getChave(idManifesto);

            Document document = ToolJdom.getDocument(xml);
            Element a = null;
            // Approval content is optional; without it the wrapper holds only the manifest root.
            if (aux.getConteudoAprovacao() != null) {
                Document d2 = ToolJdom.getDocument(aux.getConteudoAprovacao());
                a = d2.detachRootElement();
            }

            final Element cteProc = new Element("mdfeProc");
            final Attribute at = new Attribute("versao", versao.getCodigo());
            cteProc.setAttribute(at);
            cteProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
            // JDOM allows an element only one parent, so the root is detached from its document
            // before moving under mdfeProc, and the document then takes mdfeProc as its new root.
            final Element root = document.detachRootElement();
            cteProc.addContent(root);
            if (a != null) {
                cteProc.addContent(a);
            }
            document.setRootElement(cteProc);

            File tmpDir = ToolFile.getFileTMPDir();
            // The name depends only on the access key, so repeated exports of one manifest target
            // the same path.
            File temp = new File(tmpDir.getAbsolutePath() + File.separator + CompNotaFiscal.getFileNameMDFe(chaveCTe));
            ToolJdom.writeXMLPretty(document, temp, "ISO-8859-1");
            return temp;
        } catch (ExceptionJDom ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }

}
