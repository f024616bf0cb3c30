/*
 * Fills a JasperReports report for a BI request and returns the filled JasperPrint wrapped in a
 * DataOutputBI. gerarJasperPrint first copies the shared header, footer, summary and style
 * templates from the classpath into the temp directory. It then writes every compiled .jasper file
 * of the BusinessIntelligence there and picks the main one by a layout key taken from the user's
 * preference or from the detail DTO. The main report is filled from either an XML stream or a bean
 * collection, with locale and resource bundle parameters added. Finally, page-number text fields
 * are rewritten to show the real page index and total.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFiles;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.model.bi.BIParamPrefUser;
import com.fenrevio.basementorservice.model.bi.BIPrefUser;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.constants.DataBIConstants;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.fill.JRTemplatePrintText;

import org.apache.commons.io.IOUtils;

/**
 * Holds no state besides the logger; the temp files it writes sit at fixed paths shared by all
 * instances.
 */
public class AuxJasperPrint implements DataBIConstants {

    protected TLogger logger = TLogger.get(this.getClass());

    /**
     * Resolves the layout key, writes all report files to the temp directory and returns the
     * chosen main file. IO failures from writing and ExceptionIO from reading the preference JSON
     * are logged and rethrown as E.ERP.0747.007.
     */
    private File getArquivoPrincipal(BusinessIntelligence vo, DTOBusinessIntelligenceDet det, BusinessIntelligencePref pref) throws ExceptionJasperReports {
        try {
            String chaveLayout = getChaveLayoutSel(det, pref);
            File main = null;
            // Every file is written, not only the chosen one, so all the report's .jasper files
            // exist in the temp directory when the main report is filled.
            for (BusinessIntelligenceFiles b : vo.getBusinessIntelligenceFiles()) {
                File tmp = salvarTMPFile(b);
                // Because && binds tighter than ||, a file wins if it is flagged main and its
                // layout key matches, or if no key was selected and nothing was chosen yet. With
                // key "A" and files x(flag 1, A), y(flag 0, A), z(flag 1, A), main ends as z, the
                // last match. With no key, the first file is taken, and a later flagged match can
                // still replace it.
                if (b.getArquivoPrincipal() == 1 && TMethods.isEquals(chaveLayout, b.getChaveLayout()) || (chaveLayout == null && main == null)) {
                    main = tmp;
                }
            }
            // When a key was selected but no file matched, the error carries that key
            // (E.ERP.0747.006); otherwise the generic E.ERP.0747.005 is used.
            if (main == null || vo.getBusinessIntelligenceFiles().isEmpty()) {
                if (TMethods.isStrWithData(chaveLayout)) {
                    throw new ExceptionJasperReports("E.ERP.0747.006", chaveLayout);
                }
                throw new ExceptionJasperReports("E.ERP.0747.005");
            }
            return main;
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("E.ERP.0747.007",  ex.getMessage());
        } catch (ExceptionIO ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("E.ERP.0747.007",  ex.getMessage());
        }
    }

    /**
     * Writes the file's compiled bytes to <temp dir>/<nome>.jasper. Any existing file there is
     * deleted first, so two files with the same nome end up sharing one path, and the last write
     * wins.
     */
    private File salvarTMPFile(BusinessIntelligenceFiles b) throws FileNotFoundException, IOException {
        String path = ToolFile.getTMPDir() + File.separator + b.getNome() + ".jasper";
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(b.getSourceJasper());
        fo.flush();
        fo.close();
        return f;
    }

    /**
     * Builds the filled report in a fixed order: shared templates, then report files, then
     * parameters, then the fill, then the page-number fix. IOException and JRException are both
     * rethrown as E.ERP.0747.003.
     */
    public DataOutputBI gerarJasperPrint(DataResultBI vo) throws ExceptionJasperReports {
        try {
            // This runs before the fill so the shared subreport and style files are already in the
            // temp directory when the main report refers to them.
            writeDataSub();

            Object pathOb = getArquivoPrincipal(vo.getBusinessIntelligence(), vo.getBusinessIntelligenceDTO(), vo.getPerfil());

            Map<String, Object> params = vo.getParameters().getParamsTodos();
            Collection ds = null;
            InputStream xml = null;
            String tagXmlInicial = null;

            // The bean collection is used only when both the XML stream and its start tag are
            // null. If just one of them is set, ds stays null and xml or tag is only half filled,
            // so the fill below takes the bean branch with a null collection.
            if (vo.getXml() == null && vo.getTagInicialXml() == null) {
                ds = vo.getData();
            } else {
                xml = vo.getXml();
                tagXmlInicial = vo.getTagInicialXml();
            }
            if (params == null) {
                params = new HashMap<>();
            }
            String path;
            // getArquivoPrincipal always returns a File, so the absolute path is what reaches
            // fillReport; the toString branch covers any other object.
            if (pathOb instanceof File) {
                path = ((File) pathOb).getAbsolutePath();
            } else {
                path = pathOb.toString();
            }
            // Both keys are set on every fill, replacing any values the caller put in the map.
            params.put("REPORT_LOCALE", Locale.getDefault());
            params.put("REPORT_RESOURCE_BUNDLE", MessagesBaseMentor.getResourceBundleReports());
            System.out.println(path);

            JasperPrint jp = null;
            // The XML data source walks the nodes selected by tagXmlInicial.
            if (xml != null && tagXmlInicial != null) {
                jp = JasperFillManager.fillReport(path, params, new JRXmlDataSource(xml, tagXmlInicial));
            } else {
                jp = JasperFillManager.fillReport(path, params, new JRBeanCollectionDataSource(ds));
            }
            // The fix runs after the fill because only then is the final page count known.
            correctPageNumbers(jp);
            return new DataOutputBI(jp);
        } catch (IOException e) {
            throw new ExceptionJasperReports("E.ERP.0747.003", e);
        } catch (JRException ex) {
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }

    /**
     * Overwrites text elements keyed textFieldCurrentPage with the 1-based page index and those
     * keyed textFieldNumberOfPages with the total page count; keys are compared ignoring case. For
     * a 3-page print, page 2 shows "2" and "3".
     */
    protected static void correctPageNumbers(JasperPrint jasperPrint) {
        List<JRPrintPage> listPages = jasperPrint.getPages();
        int currentPageIndex, numberOfPages;
        numberOfPages = listPages.size();
        currentPageIndex = 1;

        for (JRPrintPage currentPage : listPages) {
            List listElements = currentPage.getElements();
            // Only each page's direct elements are inspected, so keyed fields nested inside frames
            // are left unchanged.
            for (Object element : listElements) {
                if (element instanceof JRTemplatePrintText) {
                    JRTemplatePrintText templatePrintText = (JRTemplatePrintText) element;
                    if (templatePrintText.getKey() != null && templatePrintText.getKey().equalsIgnoreCase("textFieldCurrentPage")) {
                        templatePrintText.setText(String.valueOf(currentPageIndex));
                    }
                    if (templatePrintText.getKey() != null && templatePrintText.getKey().equalsIgnoreCase("textFieldNumberOfPages")) {
                        templatePrintText.setText(String.valueOf(numberOfPages));
                    }
                }
            }
            currentPageIndex++;
        }
    }

    /**
     * Copies the shared style template and the portrait and landscape header, footer, last-page
     * footer and summary subreports from the classpath into the temp directory, each under its own
     * name.
     */
    public void writeDataSub() throws FileNotFoundException, IOException {
        // The class-wide lock keeps concurrent report runs from writing the same file at the same
        // time.
        synchronized (AuxJasperPrint.class) {
            String tmpDir = ToolFile.getTMPDir();
            File f = new File(tmpDir + File.separator + "DEFAULT_REPORT_STYLE.jrtx");
            // Each file is copied only when absent, so a file already in the temp directory is
            // never refreshed from the classpath.
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplate();
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            tmpDir = ToolFile.getTMPDir();
            f = new File(tmpDir + File.separator + "SUB_CABECALHO_BI_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalPortrait("SUB_CABECALHO_BI_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            f = new File(tmpDir + File.separator + "SUB_RODAPE_BI_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalPortrait("SUB_RODAPE_BI_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            f = new File(tmpDir + File.separator + "SUB_RODAPE_LAST_PAGE_BI_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalPortrait("SUB_RODAPE_LAST_PAGE_BI_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            f = new File(tmpDir + File.separator + "SUB_SUMARY_BI_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalPortrait("SUB_SUMARY_BI_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            f = new File(tmpDir + File.separator + "SUB_SUMARY_BI_ASSINATURAS_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalPortrait("SUB_SUMARY_BI_ASSINATURAS_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    // For the signature summary, a missing resource is tolerated: the output
                    // stream has already created the file, so an empty file is left, and later
                    // calls skip it because it exists.
                    if (ToolMethods.isNotNull(in)) {
                        IOUtils.copy(in, out);
                    }
                }
            }
            f = new File(tmpDir + File.separator + "SUB_CABECALHO_LANDSCAPE_BI_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalLandscape("SUB_CABECALHO_LANDSCAPE_BI_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            f = new File(tmpDir + File.separator + "SUB_RODAPE_LANDSCAPE_BI_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalLandscape("SUB_RODAPE_LANDSCAPE_BI_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            f = new File(tmpDir + File.separator + "SUB_RODAPE_LAST_PAGE_LANDSCAPE_BI_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalLandscape("SUB_RODAPE_LAST_PAGE_LANDSCAPE_BI_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            f = new File(tmpDir + File.separator + "SUB_SUMARY_LANDSCAPE_BI_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalLandscape("SUB_SUMARY_LANDSCAPE_BI_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
            f = new File(tmpDir + File.separator + "SUB_SUMARY_LANDSCAPE_BI_ASSINATURAS_2.jasper");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplatePrincipalLandscape("SUB_SUMARY_LANDSCAPE_BI_ASSINATURAS_2.jasper");
                        OutputStream out = new FileOutputStream(f)) {
                    if (ToolMethods.isNotNull(in)) {
                        IOUtils.copy(in, out);
                    }
                }
            }
            f = new File(tmpDir + File.separator + "DEFAULT_REPORT_STYLE.jrtx");
            if (!f.exists()) {
                try (InputStream in = getStreeamTemplate();
                        OutputStream out = new FileOutputStream(f)) {
                    IOUtils.copy(in, out);
                }
            }
        }
    }

    /**
     * Portrait templates are read from /templates_reports/portrait/ on the classpath.
     */
    private InputStream getStreeamTemplatePrincipalPortrait(String fileName) {
        return getClass().getResourceAsStream("/templates_reports/portrait/" + fileName);
    }

    /**
     * Landscape templates are read from /templates_reports/landscape/ on the classpath.
     */
    private InputStream getStreeamTemplatePrincipalLandscape(String fileName) {
        return getClass().getResourceAsStream("/templates_reports/landscape/" + fileName);
    }

    private InputStream getStreeamTemplate() {
        return getClass().getResourceAsStream("/templates_reports/DEFAULT_REPORT_STYLE.jrtx");
    }

    /**
     * Returns the value of the P_ROOT_REPORT_KEY_LAYOUT parameter, or null when there is none. The
     * user's saved preference JSON takes precedence over the detail DTO's additional data. For
     * example, if the preference holds the key with an empty valor1, the DTO's value is used
     * instead.
     */
    protected String getChaveLayoutSel(DTOBusinessIntelligenceDet det, BusinessIntelligencePref pref) throws ExceptionIO {
        if (pref != null && TMethods.isStrWithData(pref.getDadosUtilizados())) {
            String json = pref.getDadosUtilizados();
            // Unknown properties are ignored, so extra fields in the stored JSON do not stop the
            // parse.
            Map options = ToolMethods.toMap(
                    ToolMethods.pair(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            );
            BIPrefUser data = ToolJson.readJson(json, BIPrefUser.class, options);
            Optional<BIParamPrefUser> found = data.getParams()
                    .stream()
                    .filter(i -> TMethods.isEquals(i.getChave(), "P_ROOT_REPORT_KEY_LAYOUT"))
                    .findFirst();
            // Only a non-empty valor1 counts; otherwise the search falls through to the detail
            // DTO.
            if (found.isPresent() && TMethods.isStrWithData(found.get().getValor1())) {
                return found.get().getValor1();
            }
        }
        // The first matching entry is returned as is, even when its valorInformado is empty or
        // null.
        for (DTOBusinessIntelligenceDet.DTODadoAdicional d : det.getDadosAdicionais()) {
            if (TMethods.isEquals(d.getChave(), "P_ROOT_REPORT_KEY_LAYOUT")) {
                return d.getValorInformado();
            }
        }
        return null;
    }

}
