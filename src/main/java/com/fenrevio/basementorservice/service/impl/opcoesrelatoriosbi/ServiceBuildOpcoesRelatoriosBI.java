/*
 * Turns report requests into PDF files. Each public method picks an EnumConstOpcoesRelatoriosBI
 * key, fetches the BusinessIntelligence configured for the company in params through
 * ServiceOpcoesRelatoriosBIImpl, and has ServiceBuildBusinessIntelligenceImpl render it. The
 * XML-stream methods go through a chain of private getFileBIInternal overloads, which fill null
 * for the missing chaveAdicional and fileName. The getBIFile methods render without a stream. A
 * missing configuration raises ExceptionInvalidData with code E.ERP.1906.001, carrying the company
 * and the key.
 */
package com.fenrevio.basementorservice.service.impl.opcoesrelatoriosbi;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.opcoesrelatoriosbi.EnumConstOpcoesRelatoriosBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBIUser;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildOpcoesRelatoriosBI {

    @Autowired
    ServiceBuildBusinessIntelligenceImpl serviceBuildBusinessIntelligenceImpl;

    /**
     * Resolves which BusinessIntelligence is bound to a key and company; every path here depends
     * on it.
     */
    @Autowired
    ServiceOpcoesRelatoriosBIImpl serviceOpcoesRelatoriosImpl;

    /**
     * Passes no chaveAdicional and no fileName, so only the company-wide BI_DANFE configuration is
     * used and the renderer receives a null file name.
     */
    public File getDanfe(InputStream xml, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema) throws ExceptionBuildBI, ExceptionInvalidData {
        return getFileBIInternal(xml, params, tipoSistema, EnumConstOpcoesRelatoriosBI.BI_DANFE);
    }

    /**
     * The only public entry point that passes a fileName through to the stream renderer.
     */
    public File getDanfeNotaPropria(InputStream xml, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema, String fileName) throws ExceptionBuildBI, ExceptionInvalidData {
        return getFileBIInternal(xml, params, tipoSistema, EnumConstOpcoesRelatoriosBI.BI_DANFE_NF_PROPRIA, fileName);
    }

    /**
     * The only public entry point that passes a chaveAdicional. The codigoCidade is tried first as
     * the extra key for BI_RPS. When no city-specific row exists, the company-wide BI_RPS
     * configuration is used instead.
     */
    public File getNFSe(InputStream xml, DefaultBIParamsMap<String, Object> params, String codigoCidade, EnumConstTipoSistema tipoSistema) throws ExceptionBuildBI, ExceptionInvalidData {
        return getFileBIInternal(xml, params, codigoCidade, tipoSistema, EnumConstOpcoesRelatoriosBI.BI_RPS);
    }

    /**
     * Renders without an XML stream through gerarConverterFormatoImpBI, always as PDF. Unlike the
     * stream paths, it never tries an extra key, and it also declares ExceptionIO.
     */
    public File getBIFile(EnumConstOpcoesRelatoriosBI tipoBi, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema) throws ExceptionBuildBI, ExceptionInvalidData, ExceptionIO {
        BusinessIntelligence bi = serviceOpcoesRelatoriosImpl.getBI(tipoBi, params.getEmpresa());
        if (bi == null) throw new ExceptionInvalidData("E.ERP.1906.001", new Object[]{params.getEmpresa(), tipoBi});
        DataOutputBI out = serviceBuildBusinessIntelligenceImpl.gerarConverterFormatoImpBI(bi, ConstEnumFormImprBI.PDF, tipoSistema, params);
        return out.getFile();
    }

    /**
     * Same lookup and PDF rendering as the three-argument getBIFile, but forwards outrosParametros
     * to the renderer and does not declare ExceptionIO.
     */
    public File getBIFile(EnumConstOpcoesRelatoriosBI tipoBi, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema, DataParamsBIUser outrosParametros) throws ExceptionBuildBI, ExceptionInvalidData {
        BusinessIntelligence bi = serviceOpcoesRelatoriosImpl.getBI(tipoBi, params.getEmpresa());
        if (bi == null) throw new ExceptionInvalidData("E.ERP.1906.001", new Object[]{params.getEmpresa(), tipoBi});
        DataOutputBI out = serviceBuildBusinessIntelligenceImpl.gerarConverterFormatoImpBI(bi, ConstEnumFormImprBI.PDF, tipoSistema, params, outrosParametros);
        return out.getFile();
    }

    public File getDacte(InputStream entity, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema) throws ExceptionBuildBI, ExceptionInvalidData {
        return getFileBIInternal(entity, params, tipoSistema, EnumConstOpcoesRelatoriosBI.BI_DACTE);
    }

    /**
     * Distinct from the getNFSe that takes codigoCidade: this one uses the BI_IMPRESSAO_NFSE key
     * and never tries an extra key.
     */
    public File getNFSe(InputStream entity, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema) throws ExceptionBuildBI, ExceptionInvalidData {
        return getFileBIInternal(entity, params, tipoSistema, EnumConstOpcoesRelatoriosBI.BI_IMPRESSAO_NFSE);
    }

    /**
     * The FileInputStream is handed on as a plain InputStream; nothing here depends on it being
     * file-backed.
     */
    public File getDanfeNFCe(FileInputStream entity, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema) throws ExceptionBuildBI, ExceptionInvalidData {
        return getFileBIInternal(entity, params, tipoSistema, EnumConstOpcoesRelatoriosBI.BI_NFCE);
    }

    public File getMDFe(FileInputStream entity, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema) throws ExceptionBuildBI, ExceptionInvalidData {
        return getFileBIInternal(entity, params, tipoSistema, EnumConstOpcoesRelatoriosBI.BI_DAMDFE_MANIFESTO_CTE);
    }

    /**
     * Each private overload supplies null for the argument it lacks, until the six-argument
     * version does the lookup and rendering.
     */
    private File getFileBIInternal(InputStream xml, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema, EnumConstOpcoesRelatoriosBI tipoBI) throws ExceptionInvalidData, ExceptionBuildBI {
        return getFileBIInternal(xml, params, null, tipoSistema, tipoBI);
    }

    private File getFileBIInternal(InputStream xml, DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipoSistema, EnumConstOpcoesRelatoriosBI tipoBI, String fileName) throws ExceptionInvalidData, ExceptionBuildBI {
        return getFileBIInternal(xml, params, null, tipoSistema, tipoBI, fileName);
    }

    private File getFileBIInternal(InputStream xml, DefaultBIParamsMap<String, Object> params, String chaveAdicional, EnumConstTipoSistema tipoSistema, EnumConstOpcoesRelatoriosBI enumConstOpcoesRelatoriosBI) throws ExceptionInvalidData, ExceptionBuildBI {
        return getFileBIInternal(xml, params, chaveAdicional, tipoSistema, enumConstOpcoesRelatoriosBI, null);
    }

    private File getFileBIInternal(InputStream xml, DefaultBIParamsMap<String, Object> params, String chaveAdicional, EnumConstTipoSistema tipoSistema, EnumConstOpcoesRelatoriosBI enumConstOpcoesRelatoriosBI, String fileName) throws ExceptionInvalidData, ExceptionBuildBI {
        // busca primeiro pela chave adicional e, se não houver, pela configuração geral da empresa
        BusinessIntelligence bi = null;
        // The key-specific lookup is tried only when chaveAdicional passes
        // ToolMethods.isStrWithData; otherwise bi stays null and the general lookup runs.
        if (ToolMethods.isStrWithData(chaveAdicional)) {
            bi = serviceOpcoesRelatoriosImpl.getBI(enumConstOpcoesRelatoriosBI, chaveAdicional, params.getEmpresa());
        }
        // This also catches the case where an extra key was tried but had no row for this company.
        if (bi == null) {
            bi = serviceOpcoesRelatoriosImpl.getBI(enumConstOpcoesRelatoriosBI, params.getEmpresa());
        }
        if (bi == null) throw new ExceptionInvalidData("E.ERP.1906.001", new Object[]{params.getEmpresa(), enumConstOpcoesRelatoriosBI});
        // The stream and the optional fileName reach the renderer unchanged, and the stream is not
        // closed in this class. Only the File from DataOutputBI is returned to the caller.
        DataOutputBI out = serviceBuildBusinessIntelligenceImpl.gerarConverterFormatoImpBIStream(bi, ConstEnumFormImprBI.PDF, tipoSistema, params, xml, fileName);
        return out.getFile();
    }
}
