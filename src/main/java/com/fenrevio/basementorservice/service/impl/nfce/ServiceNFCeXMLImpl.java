/*
 * Produces downloadable XML files for stored NFCe records. Access keys are resolved to note ids,
 * and each id's stored XML and authorization XML are loaded and parsed with DOCTYPE declarations
 * disabled. The two are wrapped in an nfeProc element carrying the issuance version, and the
 * result is written to a temp file named from the access key. For lists, ids are deduplicated
 * before building files, which can then be compressed into a zip.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.notafiscal.CompNotaFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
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
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeXMLImpl extends ServiceGenericImpl {

    @Autowired
    ServiceNFCeImpl serviceNFCeImpl;
    @Autowired
    ServiceXMLNFCeImpl serviceXML;

    /**
     * Keys that resolve to no NFCe are skipped silently; the resulting ids keep key order.
     */
    public File getXMLsZipFile(String... chaves) throws ExceptionIO, ExceptionInvalidData {
        List<Long> ids = new LinkedList<Long>();
        for (String chave : chaves) {
            NFCe nfce = serviceNFCeImpl.getNFCe(chave);
            if (!isNull(nfce)) {
                ids.add(nfce.getIdentificador());
            }
        }
        return getXMLsZipFile(ids);
    }

    /**
     * The zip always has the same name, inside a new directory under the temp directory for each
     * call.
     */
    public File getXMLsZipFile(List<Long> ids) throws ExceptionIO, ExceptionInvalidData {
        File zip = ToolFile.createTempFile("arquivo_xml_documentos.zip");
        ToolZipUtils.compress(zip, getXMLsFile(ids));
        return zip;
    }

    /**
     * Builds one file per distinct id, keeping the first occurrence. For example, ids [5, 7, 5]
     * give two files, for 5 and 7.
     */
    public List<File> getXMLsFile(List<Long> ids) throws ExceptionIO, ExceptionInvalidData {
        List<File> files = new LinkedList<>();
        List<Long> aux = new LinkedList<Long>();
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

    public File getXMLFile(String chave) throws ExceptionIO, ExceptionInvalidData {
        return getXMLFile(chave, false);
    }

    /**
     * An unknown key returns null. The id-based overload instead throws ExceptionInvalidData when
     * no XML record exists.
     */
    public File getXMLFile(String chave, boolean removeInvalidUTF) throws ExceptionIO, ExceptionInvalidData {
        NFCe nfce = serviceNFCeImpl.getNFCe(chave);
        if (isNull(nfce)) {
            return null;
        }
        return getXMLFile(nfce.getIdentificador(), removeInvalidUTF);
    }

    public File getXMLFile(Long idNota, boolean removeInvalidUTF) throws ExceptionIO, ExceptionInvalidData {
        try {
            File tmpDir = ToolFile.getFileTMPDir();
            XMLNFCe aux = serviceXML.getXMLNFCe(idNota);
            // A note with no stored XML record fails with the id as the message parameter.
            if (aux == null) {
                throw new ExceptionInvalidData("E.ERP.1910.001", new Object[]{idNota});
            }
            VersaoNFe versao = serviceNFCeImpl.getVersaoEmissaoNFe(idNota);
            String chaveNFe = serviceNFCeImpl.getChaveNFe(idNota);
            // The file name derives from the access key, so repeated calls for the same note write
            // the same path in the temp directory.
            File temp = new File(tmpDir.getAbsolutePath() + File.separator + CompNotaFiscal.getFileNameXML(chaveNFe));
            String xml = aux.getConteudoXML();
            String xmlAutorizacao = aux.getConteudoAprovacao();
            if (removeInvalidUTF) {
                xml = ToolString.removeIllegalXMLChar(xml);
            }
            if (removeInvalidUTF) {
                xmlAutorizacao = ToolString.removeIllegalXMLChar(xmlAutorizacao);
            }
            // Stored XML without a declaration gets a UTF-8 one before parsing; XML from
            // saveOrUpdateOnly already starts with its ISO-8859-1 declaration.
            if (!xml.startsWith("<?xml version=")) {
                xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
            }
            SAXBuilder sb = new SAXBuilder();
            SAXBuilder sb1 = new SAXBuilder();
            // reject DOCTYPE declarations so no external entities are resolved
            sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // The authorization parser gets the same DOCTYPE restriction as the main one.
            sb1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Removes the literal carriage-return and line-feed character references from the text
            // before parsing.
            xml = xml.replaceAll("&#xD;", "");
            xml = xml.replaceAll("&#xA;", "");
            Document d = sb.build(new StringReader(xml));
            Element e = null;
            if (xmlAutorizacao != null) {
                Document a = sb1.build(new StringReader(xmlAutorizacao));
                // The root is detached because JDOM only accepts an element without a parent as
                // content of another element.
                e = a.detachRootElement();
            }
            Element nfeProc = new Element("nfeProc");
            Attribute at = new Attribute("versao", versao.getCodigo());
            nfeProc.setAttribute(at);
            // The nfeProc wrapper takes the stored issuance-version code as its versao attribute
            // and the portal namespace. The note root goes in first, then the authorization root
            // if present.
            nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe"));
            Element root = d.detachRootElement();
            nfeProc.addContent(root);
            if (e != null) {
                nfeProc.addContent(e);
            }
            // Outputting only the element yields no declaration, so an ISO-8859-1 one is prepended
            // before writing.
            String retorno = new XMLOutputter().outputString(nfeProc);
            StringBuilder sbd = new StringBuilder();
            sbd.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>").append(retorno);

            ToolFile.writeStringInFile(temp, sbd.toString());
            return temp;
        } catch (JDOMException ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionIO(ex, new Object[0]);
        } catch (IOException ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }
}
