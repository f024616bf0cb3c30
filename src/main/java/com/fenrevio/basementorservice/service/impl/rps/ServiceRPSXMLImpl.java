/*
 * Builds files from the stored NFS-e XML of Rps records, singly or zipped together. Keys are
 * resolved to Rps identifiers, and each identifier's XMLNfseRPS content is written to a file in
 * the temp directory, named by CompNotaFiscal. An ISO-8859-1 declaration is prepended when the
 * content lacks one.
 */
package com.fenrevio.basementorservice.service.impl.rps;

import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.notafiscal.CompNotaFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLNfseRPS;
import com.fenrevio.basementorxml.service.impl.xmlnfserps.ServiceXMLNFseRPSImpl;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRPSXMLImpl extends ServiceGenericImpl {

    @Autowired
    ServiceXMLNFseRPSImpl serviceXML;
    @Autowired
    ServiceRpsImpl serviceRps;

    /**
     * Keys that match no Rps are skipped without error. Repeated keys resolve to repeated ids,
     * which getXMLsFile then drops.
     */
    public File getXMLsZipFile(String... chaves) throws ExceptionIO, ExceptionInvalidData {
        List<Long> ids = new LinkedList<>();
        for (String chave : chaves) {
            Rps rps = serviceRps.findByChave(chave);
            if (isNotNull(rps)) {
                ids.add(rps.getIdentificador());
            }
        }
        return getXMLsZipFile(ids);
    }

    /**
     * The archive always has the same name and is written in its own subdirectory of the temp
     * directory for each call.
     */
    public File getXMLsZipFile(List<Long> ids) throws ExceptionIO, ExceptionInvalidData {
        File zip = ToolFile.createTempFile("arquivo_xml_documentos.zip");
        ToolZipUtils.compress(zip, getXMLsFile(ids));
        return zip;
    }

    /**
     * Duplicates are dropped and first-occurrence order is kept: ids [5, 3, 5] produce files for 5
     * and 3 only.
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

    public File getXMLFile(String chave) throws ExceptionIO, ExceptionInvalidData {
        return getXMLFile(chave, false);
    }

    /**
     * An unknown key returns null instead of throwing, unlike a missing XML record for a known id.
     */
    public File getXMLFile(String chave, boolean removeInvalidUTF) throws ExceptionIO, ExceptionInvalidData {
        Rps rps = serviceRps.findByChave(chave);
        if (isNull(rps)) {
            return null;
        }
        return getXMLFile(rps.getIdentificador(), removeInvalidUTF);
    }

    public File getXMLFile(Long idNota, boolean removeInvalidUTF) throws ExceptionIO, ExceptionInvalidData {
        File tmpDir = ToolFile.getFileTMPDir();
        XMLNfseRPS aux = serviceXML.getOrCreateXMLNfseRPS(idNota);
        if (aux == null) {
            throw new ExceptionInvalidData("E.ERP.1910.001", idNota);
        }
        // The path depends only on the id, so repeated calls for the same note overwrite the same
        // file.
        File temp = new File(tmpDir.getAbsolutePath() + File.separator + CompNotaFiscal.getFileNameNFSe(String.valueOf(idNota)));
        String xml = aux.getConteudoXML();
        if (removeInvalidUTF) {
            xml = ToolString.removeIllegalXMLChar(xml);
        }
        // The check is a literal prefix, so content with leading whitespace before its declaration
        // also gets the ISO-8859-1 declaration prepended.
        if (xml != null && !xml.startsWith("<?xml version=")) {
            xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + xml;
        }
        // Null content produces an empty file rather than an error.
        ToolFile.writeStringInFile(temp, isNotNull(xml) ? xml : "");
        return temp;
    }

}
