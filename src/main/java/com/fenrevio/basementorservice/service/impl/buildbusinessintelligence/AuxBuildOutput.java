/*
 * Picks the outputter that turns a built BI result into a DataOutputBI for a requested print
 * format. The public entry first sends file-generation results straight to the Jasper file
 * outputter, then chooses the Word or Jasper branch from the BI's template type. Each branch
 * applies a PDF-only rule when the profile carries a getAssinaturaEletronicaBIPref value. It then
 * maps the format to a newly created outputter, or throws ExceptionBuildBI for formats it does not
 * handle. No state is shared across calls.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntTipoTemplate;
import com.fenrevio.basementor.constants.enums.businessintelligence.EnumConstBIOutputType;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.BICSVDiretoOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.BIExcelDiretoOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.BIExcelXlsxDiretoOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.BITXTDiretoOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperDocxOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperFileOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperHtmlOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperImageSVGOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperJsonOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperODTOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperOdsOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperPDFOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperPptxtOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperPrintOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperRtfOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperTxtOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperXMLOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperXlsOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperXlsxOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.word.BIWordHTMLOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.word.BIWordOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.word.BIWordPDFOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.word.BIWordRTFOutputter;
import com.fenrevio.basementortools.tools.methods.TMethods;

/**
 * Holds no fields, so one instance can serve any number of calls; each call builds its own
 * outputter.
 */
public class AuxBuildOutput {

    /**
     * Returns the DataOutputBI produced for dataResult, or null when the Jasper branch gets
     * SOMENTE_JASPER. dataResult must not be null, since its result type is read before anything
     * else.
     */
    public DataOutputBI converterDataResultFormatoImpBI(ConstEnumFormImprBI formatoImpressao, DataResultBI dataResult, String fileName) throws ExceptionBuildBI {
        // File-generation results skip the template and format choice entirely, so
        // formatoImpressao plays no part on this path and no signature check runs.
        if (TMethods.isEquals(dataResult.getResultType(), EnumConstBIOutputType.TIPO_GERACAO_ARQUIVO)) {
            return new BIJasperFileOutputter().outputData(dataResult, fileName);
        }
        // The BI's stored template code is mapped to the enum; a null from get is replaced by
        // JASPER_PRINT so unmapped codes still produce output.
        EnumConstBusinessIntTipoTemplate template = EnumConstBusinessIntTipoTemplate.get(dataResult.getBusinessIntelligence().getTipoTemplate());
        if (template == null) {
            template = EnumConstBusinessIntTipoTemplate.JASPER_PRINT;
        }
        // Only WORD goes to the Word branch; JASPER_PRINT and every other constant fall to default
        // and use Jasper. Example: a code mapped to WORD with format PDF reaches
        // BIWordPDFOutputter, while the same PDF request with an unmapped code reaches
        // BIJasperPDFOutputter.
        switch (template) {
            case WORD: {
                return converterWord(formatoImpressao, dataResult, fileName);
            }
            default: {
                return converterJasper(formatoImpressao, dataResult, fileName);
            }
        }
    }

    /**
     * Maps each print format to a Jasper or direct outputter and returns what that outputter
     * produced.
     */
    private DataOutputBI converterJasper(final ConstEnumFormImprBI formatoImpressao, final DataResultBI dataResult, final String fileName) throws ExceptionBuildBI {
        // When the profile has a getAssinaturaEletronicaBIPref value, only PDF may be produced;
        // the check runs before the switch, so even SOMENTE_JASPER is refused here. The error
        // carries the requested format's extension.
        if (dataResult.getPerfil() != null && dataResult.getPerfil().getAssinaturaEletronicaBIPref() != null && !TMethods.isEquals(formatoImpressao, ConstEnumFormImprBI.PDF)) {
            throw new ExceptionBuildBI("E.ERP.0747.015", new Object[]{formatoImpressao.getExtensao()});
        }
        // Stays null only for SOMENTE_JASPER; every other listed case assigns it or throws.
        DataOutputBI out = null;
        // A null formatoImpressao reaches this switch when no signature preference is set, and
        // Java then throws NullPointerException.
        switch (formatoImpressao) {
            case EXCEL_DIRETO: {
                out = new BIExcelDiretoOutputter().outputData(dataResult, fileName);
                break;
            }
            case EXCEL_DIRETO_XLSX: {
                out = new BIExcelXlsxDiretoOutputter().outputData(dataResult, fileName);
                break;
            }
            // VISUALIZAR and IMPRIMIR both use BIJasperPrintOutputter, so they yield the same kind
            // of output here.
            case VISUALIZAR: {
                out = new BIJasperPrintOutputter().outputData(dataResult, fileName);
                break;
            }
            case PDF: {
                out = new BIJasperPDFOutputter().outputData(dataResult, fileName);
                break;
            }
            case WORD_DOCX: {
                out = new BIJasperDocxOutputter().outputData(dataResult, fileName);
                break;
            }
            case WORD_RTF: {
                out = new BIJasperRtfOutputter().outputData(dataResult, fileName);
                break;
            }
            case EXCEL_XLSX: {
                out = new BIJasperXlsxOutputter().outputData(dataResult, fileName);
                break;
            }
            case EXCEL_XLS: {
                out = new BIJasperXlsOutputter().outputData(dataResult, fileName);
                break;
            }
            case ODT: {
                out = new BIJasperODTOutputter().outputData(dataResult, fileName);
                break;
            }
            case ODS: {
                out = new BIJasperOdsOutputter().outputData(dataResult, fileName);
                break;
            }
            case HTML: {
                out = new BIJasperHtmlOutputter().outputData(dataResult, fileName);
                break;
            }
            case IMPRIMIR: {
                out = new BIJasperPrintOutputter().outputData(dataResult, fileName);
                break;
            }
            case TXT: {
                out = new BIJasperTxtOutputter().outputData(dataResult, fileName);
                break;
            }
            // CSV and TXT_DIRETO use the same direct outputters in both branches.
            case EXCEL_DIRETO_CSV: {
                out = new BICSVDiretoOutputter().outputData(dataResult, fileName);
                break;
            }
            case TXT_DIRETO: {
                out = new BITXTDiretoOutputter().outputData(dataResult, fileName);
                break;
            }
            case PPT: {
                out = new BIJasperPptxtOutputter().outputData(dataResult, fileName);
                break;
            }
            // ARQUIVO_DIRETO_BI uses the same file outputter as the TIPO_GERACAO_ARQUIVO shortcut
            // in the entry method.
            case ARQUIVO_DIRETO_BI: {
                out = new BIJasperFileOutputter().outputData(dataResult, fileName);
                break;
            }
            case SVG: {
                out = new BIJasperImageSVGOutputter().outputData(dataResult, fileName);
                break;
            }
            case JSON_DIRETO: {
                out = new BIJasperJsonOutputter().outputData(dataResult, fileName);
                break;
            }
            case XML_DIRETO: {
                out = new BIJasperXMLOutputter().outputData(dataResult, fileName);
                break;
            }
            // Nothing is built, so the method returns null and callers must accept a null
            // DataOutputBI for this format.
            case SOMENTE_JASPER: {
                break;
            }
            // Any format not listed above is rejected, with the enum constant itself, not its
            // extension, as the message argument.
            default: {
                throw new ExceptionBuildBI("E.ERP.0747.016", new Object[]{formatoImpressao});
            }
        }
        return out;
    }

    /**
     * Handles Word templates, which support fewer formats than the Jasper branch: unsupported ones
     * throw E.ERP.0747.026 with the format's extension instead of returning null.
     */
    private DataOutputBI converterWord(final ConstEnumFormImprBI formatoImpressao, final DataResultBI dataResult, final String fileName) throws ExceptionBuildBI {
        // Same PDF-only rule as the Jasper branch, but it reports a different code and passes the
        // BI object instead of the format extension.
        if (dataResult.getPerfil() != null && dataResult.getPerfil().getAssinaturaEletronicaBIPref() != null && !TMethods.isEquals(formatoImpressao, ConstEnumFormImprBI.PDF)) {
            throw new ExceptionBuildBI("E.ERP.0747.024", new Object[]{dataResult.getBusinessIntelligence()});
        }
        // Every case either assigns this or throws, so the Word branch never returns null unless
        // an outputter does.
        DataOutputBI out = null;
        switch (formatoImpressao) {
            case EXCEL_DIRETO: {
                out = new BIExcelDiretoOutputter().outputData(dataResult, fileName);
                break;
            }
            case EXCEL_DIRETO_XLSX: {
                out = new BIExcelXlsxDiretoOutputter().outputData(dataResult, fileName);
                break;
            }
            // Preview has no Word outputter, unlike the Jasper branch where it prints.
            case VISUALIZAR: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            // PDF, DOCX, RTF and HTML each have a Word-specific outputter.
            case PDF: {
                out = new BIWordPDFOutputter().outputData(dataResult, fileName);
                break;
            }
            case WORD_DOCX: {
                out = new BIWordOutputter().outputData(dataResult, fileName);
                break;
            }
            case WORD_RTF: {
                out = new BIWordRTFOutputter().outputData(dataResult, fileName);
                break;
            }
            case EXCEL_XLSX: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            case EXCEL_XLS: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            case ODT: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            case ODS: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            case HTML: {
                out = new BIWordHTMLOutputter().outputData(dataResult, fileName);
                break;
            }
            case IMPRIMIR: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            case TXT: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            case EXCEL_DIRETO_CSV: {
                out = new BICSVDiretoOutputter().outputData(dataResult, fileName);
                break;
            }
            case TXT_DIRETO: {
                out = new BITXTDiretoOutputter().outputData(dataResult, fileName);
                break;
            }
            // ARQUIVO_DIRETO_BI produces the same output as WORD_DOCX, since both use
            // BIWordOutputter.
            case ARQUIVO_DIRETO_BI: {
                out = new BIWordOutputter().outputData(dataResult, fileName);
                break;
            }
            case SVG: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            // SOMENTE_JASPER is refused here, whereas the Jasper branch returns null for it.
            case SOMENTE_JASPER: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
            // Formats with no case here, such as PPT, JSON_DIRETO and XML_DIRETO, end up in this
            // rejection.
            default: {
                throw new ExceptionBuildBI("E.ERP.0747.026", new Object[]{formatoImpressao.getExtensao()});
            }
        }
        return out;
    }

}
