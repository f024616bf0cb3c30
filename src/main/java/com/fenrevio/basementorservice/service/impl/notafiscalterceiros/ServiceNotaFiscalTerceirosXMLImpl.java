/*
 * Writes stored NF-e/CT-e XML documents, found by access key, to temp files and can bundle them
 * into one zip. getXMLsZipFile turns its keys into a list. getXMLsFile writes one file for each
 * distinct key, and getXMLFile fetches the record, adds an XML declaration when it is missing and
 * writes the file into the temp directory.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.service.impl.xmlnfecte.ServiceXMLNFeCTeImpl;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNotaFiscalTerceirosXMLImpl {

    @Autowired
    ServiceXMLNFeCTeImpl serviceXML;

    public File getXMLsZipFile(String... chaves) throws ExceptionIO, ExceptionInvalidData {
        return getXMLsZipFile(ToolMethods.toList(chaves));
    }

    /**
     * The archive always gets the same fixed name, inside a directory of its own in the temp
     * directory, so each call targets a distinct path.
     */
    public File getXMLsZipFile(List<String> chaves) throws ExceptionIO, ExceptionInvalidData {
        File zip = ToolFile.createTempFile("arquivo_xml_documentos.zip");
        ToolZipUtils.compress(zip, getXMLsFile(chaves));
        return zip;
    }

    public List<File> getXMLsFile(List<String> chaves) throws ExceptionIO, ExceptionInvalidData {
        List<File> files = new LinkedList<>();
        List<String> aux = new LinkedList<>();
        for (String chave : chaves) {
            // Keys already seen are skipped, so ["A","B","A"] gives two files, in first-seen
            // order.
            if (!aux.contains(chave)) {
                files.add(getXMLFile(chave));
                aux.add(chave);
            }

        }
        return files;
    }

    public File getXMLFile(String chave) throws ExceptionIO, ExceptionInvalidData {
        return getXMLFile(chave, false);
    }

    public File getXMLFile(String chave, boolean removeInvalidUTF) throws ExceptionIO, ExceptionInvalidData {
        File tmpDir = ToolFile.getFileTMPDir();
        XMLNFeCTe aux = serviceXML.getXMlNfeCTeChaveNFe(chave);
        // An unknown key ends the whole call, with the message code and the key; files already
        // written for earlier keys stay in the temp directory.
        if (aux == null) {
            throw new ExceptionInvalidData("E.ERP.1910.001", new Object[]{chave});
        }
        // The file is named after the key held by the record, so the same key always maps to the
        // same path and a repeat call overwrites it.
        File temp = new File(tmpDir.getAbsolutePath() + File.separator + aux.getChaveNFe() + ".xml");
        String xml = aux.getConteudoXML();
        // The cleanup runs before the header check, so the declaration added below never goes
        // through it.
        if (removeInvalidUTF) {
            xml = ToolString.removeIllegalXMLChar(xml);
        }
        // Content that already starts with a declaration keeps it; null content gets no header and
        // is passed to the writer as null.
        if (xml != null && !xml.startsWith("<?xml version=")) {
            xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + xml;
        }
        ToolFile.writeStringInFile(temp, xml);
        return temp;
    }

}
