/*
 * Exports the stored XML documents of a company's records and lists those records as DTOs. Both
 * public methods switch on the export type and handle only RPS, returning null for any other type.
 * For RPS export, the records are loaded by company, and each record's stored XML is fetched by
 * identifier, re-parsed and written to a temp file. All these files are then zipped under a name
 * stamped with the current date.
 */
package com.fenrevio.basementorservice.service.impl.centralexportacaoxml;

import com.fenrevio.basementor.constants.enums.centralexportacaoxml.EnumConstTipoExportacao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.rps.ServiceRpsImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLNfseRPS;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFseRPS;
import com.fenrevio.touchvomodel.vo.rps.web.DTORps;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.springframework.stereotype.Service;

/**
 * Spring-managed bean whose two collaborators come in through the constructor.
 */
@Service
public class ServiceCentralExportacaoXml extends ServiceGenericImpl {

    private final ServiceRpsImpl serviceRps;
    private final ServiceXMLNFseRPS serviceXMLNFseRPS;

    public ServiceCentralExportacaoXml(ServiceRpsImpl serviceRps, ServiceXMLNFseRPS serviceXMLNFseRPS) {
        this.serviceRps = serviceRps;
        this.serviceXMLNFseRPS = serviceXMLNFseRPS;
    }

    /**
     * The type is checked before the identifiers, so a null type together with an empty array
     * reports code .001. Records not owned by the company are not returned by the RPS lookup.
     */
    public List getDadosRegistros(Long[] identificadores, EnumConstTipoExportacao tipoExportacao, Empresa empresa) throws JDOMException, IOException, ExceptionIO, ExceptionInvalidData {
        if (isNull(tipoExportacao)) {
            throw new ExceptionInvalidData("V.ERP.2069.001", new Object[0]);
        }
        if (isNull(identificadores) || ToolMethods.isEqualsNumber(identificadores.length, 0)) {
            throw new ExceptionInvalidData("V.ERP.2069.002", new Object[0]);
        }
        switch (tipoExportacao) {
            case RPS:
                return buildToDTOGeneric(serviceRps.getsByEmpresa(Arrays.asList(identificadores), empresa), DTORps.class);
            default:
                return null;
        }
    }

    /**
     * Unlike getDadosRegistros, identifiers are validated only inside the RPS branch, in
     * getXmlsRps.
     */
    public File exportarXmls(Long[] identificadores, EnumConstTipoExportacao tipoExportacao, Empresa empresa) throws JDOMException, IOException, ExceptionIO, ExceptionInvalidData {
        switch (tipoExportacao) {
            case RPS:
                return getXmlsRps(identificadores, empresa);
            default:
                return null;
        }
    }

    private File getXmlsRps(Long[] identificadores, Empresa empresa) throws JDOMException, IOException, ExceptionIO, ExceptionInvalidData {
        List<File> allXmls = new LinkedList<>();
        if (isNull(identificadores) || ToolMethods.isEqualsNumber(identificadores.length, 0)) {
            throw new ExceptionInvalidData("V.ERP.2069.002", new Object[0]);
        }
        List<Rps> rps = serviceRps.getsByEmpresa(Arrays.asList(identificadores), empresa);
        // An empty lookup result, for example when no identifier belongs to the company, raises
        // the same .002 code as an empty input.
        if (!isWithData(rps)) {
            throw new ExceptionInvalidData("V.ERP.2069.002", new Object[0]);
        }
        for (Rps r : rps) {
            XMLNfseRPS xml = serviceXMLNFseRPS.get(r.getIdentificador());
            // Records with no stored XML are skipped, so the archive may hold fewer files than
            // there are records, or none at all.
            if (xml == null) {
                continue;
            }
            // The file is named after the NFS-e number, so number 123 gives "123-nfse.xml".
            allXmls.add(exportFile(r.getNumeroNFse() + "-nfse.xml", xml.getConteudoXML()));
        }
        // The date uses the ddMMyyyy pattern (day, month, four-digit year) and is appended to the
        // fixed prefix.
        return ToolZipUtils.compress("exportacao-xml-rps-" + ToolDate.dateToStr(new Date(), "ddMMyyyy"), allXmls);
    }

    /**
     * Any XML that fails to parse throws JDOMException, which aborts the whole export rather than
     * skipping that record.
     */
    private File exportFile(String name, String xml) throws JDOMException, IOException, ExceptionIO {
        SAXBuilder sb = new SAXBuilder();
        // do not resolve external entities or DTDs while parsing
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        sb.setExpandEntities(false);

        // Cleaning runs before parsing, so characters that are illegal in XML do not make the
        // build fail.
        xml = ToolString.clearInvalidUTF8Char(xml);
        xml = ToolString.removeIllegalXMLChar(xml);

        Document d = sb.build(new StringReader(xml));
        // Only the root element is serialized, so the declaration and any prolog content such as
        // comments or a doctype are dropped from the written file.
        Element e = d.detachRootElement();
        File xmlFile = ToolFile.createTempFile(name);
        ToolFile.writeStringInFile(xmlFile, new XMLOutputter().outputString(e));
        return xmlFile;
    }

}
