/*
 * Builds CTe XML files for download. For each requested CTe it loads the stored XML and any
 * approval protocol, wraps them together in a cteProc root, and writes the result to a temp file
 * named from the CTe's access key. Lists of ids are deduplicated and the files can be zipped into
 * one archive, and an entry point that takes access keys first maps them to ids through
 * ServiceCteImpl. ServiceCteImpl also supplies the version code and key, while ServiceXMLCTeImpl
 * supplies the stored XML and approval content.
 */
package com.fenrevio.basementorservice.service.impl.cte;

import com.fenrevio.basementor.constants.ConstantsCte;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.VersaoCTe;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.notafiscal.CompNotaFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.service.impl.xmlcte.ServiceXMLCTeImpl;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCteXMLImpl extends ServiceGenericImpl {

    @Autowired
    ServiceCteImpl serviceCteImpl;
    @Autowired
    ServiceXMLCTeImpl serviceXML;

    /**
     * Access-key overload: each key is looked up to its CTe id, and keys of no CTe are skipped.
     */
    public File getXMLsZipFile(String... chaves) throws ExceptionIO, ExceptionInvalidData {
        List<Long> ids = new LinkedList<>();
        for (String chave : chaves) {
            Cte cte = serviceCteImpl.pesquisarCteChaveAcessoEmpresa(chave);
            if (isNotNull(cte)) {
                ids.add(cte.getIdentificador());
            }
        }
        return getXMLsZipFile(ids);
    }

    /**
     * Every call writes this fixed file name into its own directory under the temp directory.
     */
    public File getXMLsZipFile(List<Long> ids) throws ExceptionIO, ExceptionInvalidData {
        // The zip file is created first, then getXMLsFile runs, so an exception for any id
        // propagates before compress is called.
        File zip = ToolFile.createTempFile("arquivo_xml_documentos.zip");
        ToolZipUtils.compress(zip, getXMLsFile(ids));
        return zip;
    }

    /**
     * Skips repeated ids and keeps the order in which ids first appear. For example, [5, 7, 5]
     * yields the files for 5 and 7 only.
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
     * Reads back, as a string, the file produced with removeInvalidUTF set to false.
     */
    public String getXMLStr(Long idNota) throws ExceptionIO, ExceptionInvalidData {

        File f = getXMLFile(idNota, false);
        return ToolFile.getConteudoArquivo(f);

    }

    /**
     * Throws ExceptionInvalidData with code E.ERP.1910.001 and the id when no XML record exists,
     * but returns null when the record has no XML content. With removeInvalidUTF true, characters
     * that are illegal in XML are stripped before parsing.
     */
    public File getXMLFile(Long idCTe, boolean removeInvalidUTF) throws ExceptionIO, ExceptionInvalidData {
        try {
            File tmpDir = ToolFile.getFileTMPDir();
            XMLCTe xmlCTe = serviceXML.getXmlCTeIdCTe(idCTe);
            if (xmlCTe == null) {
                throw new ExceptionInvalidData("E.ERP.1910.001", new Object[]{idCTe});
            }
            // Valida se o conteudo existe.
            String xml = xmlCTe.getConteudoXML();
            if (xml == null) {
                return null;
            }
            if (removeInvalidUTF) {
                xml = ToolString.removeIllegalXMLChar(xml);
            }
            // Obtendo dados auxiliares.
            VersaoCTe versao = serviceCteImpl.getVersaoEmissao(idCTe);
            String chaveCTe = serviceCteImpl.getChave(idCTe);
            Document document = ToolJdom.getDocument(xml);
            Element e = null;
            // The approval is normalised to a protCTe element. A root already named protCTe is
            // used as is. Any other root, such as infProt, is wrapped in a new protCTe that
            // carries the CTe version and the approval's namespace.
            if (xmlCTe.getConteudoAprovacao() != null) {
                Document a = ToolJdom.getDocument(xmlCTe.getConteudoAprovacao());
                // Detaching is required because a JDOM element may have only one parent. Adding it
                // elsewhere while it is still attached to its document throws IllegalAddException.
                Element rootApprovado = a.detachRootElement();
                if (!rootApprovado.getName().equals("protCTe")) {
                    e = new Element("protCTe");
                    Attribute at = new Attribute("versao", versao.getCodigo());
                    e.setAttribute(at);
                    e.setNamespace(rootApprovado.getNamespace());
                    e.addContent(rootApprovado);
                } else {
                    e = rootApprovado;
                }
            }
            // The result is a cteProc element in the CTe namespace. It holds the original CTe
            // root, followed by the protCTe when an approval exists.
            Element nfeProc = new Element("cteProc");
            Attribute at = new Attribute("versao", versao.getCodigo());
            nfeProc.setAttribute(at);
            Element root = document.detachRootElement();
            nfeProc.addContent(root);
            if (e != null) {
                nfeProc.addContent(e);
            }
            nfeProc.setNamespace(ConstantsCte.NAMESPACE_CTE);
            document.setRootElement(nfeProc);
            // The file goes into the temp directory under the name CompNotaFiscal derives from the
            // access key. It is written pretty-printed in ISO-8859-1.
            File temp = new File(tmpDir.getAbsolutePath() + File.separator + ((CompNotaFiscal.getFileNameCTe(chaveCTe))));
            ToolJdom.writeXMLPretty(document, temp, "ISO-8859-1");
            return temp;
        } catch (ExceptionJDom ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }

}
