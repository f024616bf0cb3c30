/*
 * Builds the distributable XML of an issued NFe (NotaFiscalPropria) or NFCe, either as a string or
 * as a file. Each export loads the stored XML record by the note's identifier and throws unless
 * the note content is present. It also throws unless an approval XML is stored or the note's
 * emission type is one of three contingency codes. getDocument then places the note root and the
 * optional approval root under a new nfeProc element with the version attribute and the NFe
 * namespace. getXML serializes that document as ISO-8859-1, and getFile writes it to a file named
 * after the access key plus a type suffix.
 */
package com.fenrevio.basementorservice.service.impl.xml;

import com.fenrevio.basementor.constants.enums.namespaces.ConstEnumNamespace;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;

import java.io.File;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.springframework.stereotype.Service;

@Service
public class SCompXmlDocumentosNFeNFCeImpl extends ServiceGenericImpl {

    ServiceXMLNFePropriaImpl serviceXMLNFe;
    ServiceXMLNFCeImpl serviceXMLNFce;

    /**
     * Appended to the access key to form the output file name. For example, key K becomes
     * "K-procNFe.xml" for an NFe and "K-procNFCe.xml" for an NFCe.
     */
    private static final String SUFFIX_NFCe = "-procNFCe.xml";
    private static final String SUFFIX_NFe = "-procNFe.xml";

    public SCompXmlDocumentosNFeNFCeImpl(ServiceXMLNFePropriaImpl serviceXMLNFe, ServiceXMLNFCeImpl serviceXMLNFce) {
        this.serviceXMLNFe = serviceXMLNFe;
        this.serviceXMLNFce = serviceXMLNFce;
    }

    /**
     * Error codes: a null note gives E.ERP.0228.008 without an id, and a missing record or empty
     * note XML gives the same code with the id. A missing approval outside contingency gives
     * E.ERP.0228.009.
     */
    public String exportToString(NotaFiscalPropria nf) throws ExceptionInvalidData, ExceptionJDom {
        if (nf == null) {
            throw new ExceptionInvalidData("E.ERP.0228.008");
        }
        XMLNfePropria xmlNF = serviceXMLNFe.getXMlNfePropria(nf.getIdentificador());
        if ((xmlNF == null) || (!ToolMethods.isStrWithData(xmlNF.getConteudoXML()))) {
            throw new ExceptionInvalidData("E.ERP.0228.008", nf.getIdentificador());
        }

        // Throws only when both conditions hold: no approval content, and an emission type code
        // matching none of the three contingency values. A contingency note without approval is
        // exported with just the note XML.
        if (!ToolMethods.isStrWithData(xmlNF.getConteudoAprovacao())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_EPEC_EVENTO_EPEC.getValue())
        ) {
            throw new ExceptionInvalidData("E.ERP.0228.009", nf.getIdentificador());
        }

        String xml = xmlNF.getConteudoXML();
        // Turns a missing approval into an empty string, which getDocument treats as absent and
        // leaves out of nfeProc.
        String xmlAutorizacao = ToolMethods.isStrWithData(xmlNF.getConteudoAprovacao()) ? xmlNF.getConteudoAprovacao() : "";
        VersaoNFe versao = nf.getVersaoNfe();
        return getXML(xml, xmlAutorizacao, versao);
    }

    public File exportToFile(NotaFiscalPropria nf) throws ExceptionInvalidData, ExceptionJDom {
        return exportToFile(nf, null);
    }

    /**
     * A destDir that fails isStrWithData, including the null passed by the one-argument overload,
     * makes getFile create a temp file instead.
     */
    public File exportToFile(NotaFiscalPropria nf, String destDir) throws ExceptionInvalidData, ExceptionJDom {
        if (nf == null) {
            throw new ExceptionInvalidData("E.ERP.0228.008");
        }
        XMLNfePropria xmlNF = serviceXMLNFe.getXMlNfePropria(nf.getIdentificador());
        if ((xmlNF == null) || (!ToolMethods.isStrWithData(xmlNF.getConteudoXML()))) {
            throw new ExceptionInvalidData("E.ERP.0228.008", nf.getIdentificador());
        }

        if (!ToolMethods.isStrWithData(xmlNF.getConteudoAprovacao())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_EPEC_EVENTO_EPEC.getValue())
        ) {
            throw new ExceptionInvalidData("E.ERP.0228.009", nf.getIdentificador());
        }

        String xml = xmlNF.getConteudoXML();
        // The raw approval value is passed on as is. getDocument skips it whenever isStrWithData
        // rejects it.
        String xmlAutorizacao = xmlNF.getConteudoAprovacao();
        String chaveNFE = nf.getChaveNFE();
        VersaoNFe versao = nf.getVersaoNfe();
        return getFile(xml, xmlAutorizacao, chaveNFE, versao, destDir, SUFFIX_NFe);
    }

    /**
     * Same validation chain as the NotaFiscalPropria version, but the record comes from
     * serviceXMLNFce.
     */
    public String exportToString(NFCe nf) throws ExceptionInvalidData, ExceptionJDom {
        if (nf == null) {
            throw new ExceptionInvalidData("E.ERP.0228.008");
        }
        XMLNFCe xmlNF = serviceXMLNFce.getXMLNFCe(nf.getIdentificador());
        if ((xmlNF == null) || (!ToolMethods.isStrWithData(xmlNF.getConteudoXML()))) {
            throw new ExceptionInvalidData("E.ERP.0228.008", nf.getIdentificador());
        }
        if (!ToolMethods.isStrWithData(xmlNF.getConteudoAprovacao())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_EPEC_EVENTO_EPEC.getValue())) {
            throw new ExceptionInvalidData("E.ERP.0228.009", nf.getIdentificador());
        }

        String xml = xmlNF.getConteudoXML();
        String xmlAutorizacao = xmlNF.getConteudoAprovacao();
        VersaoNFe versao = nf.getVersaoNfe();
        return getXML(xml, xmlAutorizacao, versao);
    }

    public File exportToFile(NFCe nf) throws ExceptionInvalidData, ExceptionJDom {
        return exportToFile(nf, null);
    }

    public File exportToFile(NFCe nf, String destDir) throws ExceptionInvalidData, ExceptionJDom {
        if (nf == null) {
            throw new ExceptionInvalidData("E.ERP.0228.008");
        }
        XMLNFCe xmlNF = serviceXMLNFce.getXMLNFCe(nf.getIdentificador());
        if ((xmlNF == null) || (!ToolMethods.isStrWithData(xmlNF.getConteudoXML()))) {
            throw new ExceptionInvalidData("E.ERP.0228.008", nf.getIdentificador());
        }

        if (!ToolMethods.isStrWithData(xmlNF.getConteudoAprovacao())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())
                && !nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().equals(EnumConstNFeTipoEmissao.CONTIGENCIA_EPEC_EVENTO_EPEC.getValue())
        ) {
            throw new ExceptionInvalidData("E.ERP.0228.009", nf.getIdentificador());
        }

        String xml = xmlNF.getConteudoXML();
        String xmlAutorizacao = xmlNF.getConteudoAprovacao();
        // NFCe files are named by getChaveNFCe, whereas NFe files use getChaveNFE.
        String chaveNFE = nf.getChaveNFCe();
        VersaoNFe versao = nf.getVersaoNfe();
        return getFile(xml, xmlAutorizacao, chaveNFE, versao, destDir, SUFFIX_NFCe);
    }


    /**
     * The note XML and the approval XML are parsed as separate documents and merged in order: note
     * first, then approval.
     */
    private Document getDocument(String xml, String xmlAutorizacao, VersaoNFe versao) throws ExceptionJDom {
        // Removes the XML character references for carriage return and line feed from the note
        // text before parsing. The approval text is parsed unchanged.
        xml = xml.replace("&#xD;", "").replace("&#xA;", "");
        Document dXML = ToolJdom.getDocument(xml);
        // The root has to be detached from its parsed Document before it can be added to nfeProc,
        // because JDOM rejects adding an element that still has a parent.
        Element rootXml = dXML.detachRootElement();
        Element rootAutorizacao = null;
        if (ToolMethods.isStrWithData(xmlAutorizacao)) {
            Document dAutorizacao = ToolJdom.getDocument(xmlAutorizacao);
            rootAutorizacao = dAutorizacao.detachRootElement();
        }
        Document doc = new Document();
        Element nfeProc = new Element("nfeProc");
        // versao must be non-null, because its code becomes the versao attribute of nfeProc.
        Attribute at = new Attribute("versao", versao.getCodigo());
        nfeProc.setAttribute(at);

        //namespace
        nfeProc.setNamespace(Namespace.getNamespace(ConstEnumNamespace.NAMESPACE_NFE.namespace));
        nfeProc.addContent(rootXml);
        if (rootAutorizacao != null) {
            nfeProc.addContent(rootAutorizacao);
        }
        doc.setRootElement(nfeProc);
        return doc;
    }

    private String getXML(String xml, String xmlAutorizacao, VersaoNFe versao) throws ExceptionJDom {
        return ToolJdom.getXML(getDocument(xml, xmlAutorizacao, versao), "ISO-8859-1");
    }

    /**
     * The destination path is destDir, a separator, then fileName, which itself begins with
     * File.separator.
     */
    private File getFile(String xml, String xmlAutorizacao, String chaveNFE, VersaoNFe versao, String destDir, String suffix) throws ExceptionJDom {
        Document doc = getDocument(xml, xmlAutorizacao, versao);
        String fileName = File.separator + chaveNFE + suffix;
        File file;
        if (ToolMethods.isStrWithData(destDir)) {
            file = new File(destDir + File.separator + fileName);
        } else {
            file = ToolFile.createTempFile(fileName);
        }
        // Uses the same ISO-8859-1 encoding as getXML, so the file and string exports produce the
        // same bytes for the same document.
        ToolJdom.writeXML(doc, file, "ISO-8859-1");
        return file;
    }

}
