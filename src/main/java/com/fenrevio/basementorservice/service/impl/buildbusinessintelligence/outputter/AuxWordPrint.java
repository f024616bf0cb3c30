/*
 * Fills a Word (.docx) template with the result of a BI query and returns the filled document as a
 * new temporary file. gerarOutput first selects the template among the report's stored files,
 * using a layout key taken from the user's saved preference JSON or from the report's additional
 * data, and writes each stored file to its own temp .docx on the way. It then requires exactly one
 * data record and flattens the parameters into plain values. Every run in the document's top-level
 * paragraphs whose whole text is a $F{name} token is replaced from the record, and every run that
 * is a $P{name} token is replaced from the parameters.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFiles;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.model.bi.BIParamPrefUser;
import com.fenrevio.basementorservice.model.bi.BIPrefUser;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.constants.DataBIConstants;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParameter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

public class AuxWordPrint implements DataBIConstants {

    protected TLogger logger = TLogger.get(this.getClass());

    /**
     * A file becomes main when it is flagged as principal (1) and its layout key equals the
     * selected key; when no key is selected, the first file listed becomes main whatever its flag.
     * If several flagged files match the key, the last one wins. Every file is written to disk,
     * whether it is chosen or not.
     */
    private File getArquivoPrincipal(BusinessIntelligence vo, DTOBusinessIntelligenceDet det, BusinessIntelligencePref pref) throws ExceptionJasperReports {
        try {
            String chaveLayout = this.getChaveLayoutSel(det, pref);
            File main = null;
            for (BusinessIntelligenceFiles b : vo.getBusinessIntelligenceFiles()) {
                File tmp = this.salvarTMPFile(b);

                if ((b.getArquivoPrincipal() == 1 && TMethods.isEquals(chaveLayout, b.getChaveLayout())) || chaveLayout == null && main == null) {
                    main = tmp;
                }

            }
            // No match gives one error code carrying the key when a key was selected, and another
            // code with no arguments when none was.
            if (main == null || vo.getBusinessIntelligenceFiles().isEmpty()) {
                if (TMethods.isStrWithData(chaveLayout)) {
                    throw new ExceptionJasperReports("E.ERP.0747.006", new Object[]{chaveLayout});
                }
                throw new ExceptionJasperReports("E.ERP.0747.005", new Object[]{});
            }
            return main;
        } catch (IOException | ExceptionIO ex) {
            this.logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("E.ERP.0747.007", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Copies the stored template bytes from getSourceJasper unchanged into a fresh temp .docx; the
     * try block closes the stream before the file is returned.
     */
    private File salvarTMPFile(BusinessIntelligenceFiles b) throws FileNotFoundException, IOException {
        // Each file gets its own temp name, so files with the same name do not overwrite each
        // other.
        File f = ToolFile.createTempFile("temp_bi_word", ".docx");
        try (FileOutputStream fo = new FileOutputStream(f);) {
            fo.write(b.getSourceJasper());
            fo.flush();
        }

        return f;
    }

    /**
     * Runs template selection, parameter flattening and token replacement in that order and wraps
     * the generated file in a DataOutputBI.
     */
    public DataOutputBI gerarOutput(DataResultBI vo) throws ExceptionJasperReports {
        Object pathOb = this.getArquivoPrincipal(vo.getBusinessIntelligence(), vo.getBusinessIntelligenceDTO(), vo.getPerfil());
        Map<String, Object> params = getParams(vo);
        List<Map> ds = vo.getData();
        if (params == null) {
            params = new HashMap();
        }
        File file = (File) pathOb;
            if (!file.exists()) {
                throw new ExceptionJasperReports("E.ERP.0747.020", new Object[]{file.getAbsolutePath()});
            }
        
        // The template takes exactly one record, so both an empty result and a result with several
        // rows are rejected.
        if (ds.size() != 1) {
            throw new ExceptionJasperReports("O retorno de BI para template word, deve ter apenas um retorno principal.", new Object[]{});
        }
        try {
            File gen = this.replaceTokensInWordTemplate(params, ds.get(0), file);
            DataOutputBI out = new DataOutputBI();
            out.setFile(gen);
            return out;
        } catch (IOException ex) {
            // Read or write errors during replacement reuse the error code used for loading the
            // template files.
            throw new ExceptionJasperReports("E.ERP.0747.007", new Object[]{ex.getMessage()});
        }
    }

    /**
     * A null det yields no key even when the preference holds one. The preference value wins when
     * it is non-blank; otherwise the first matching additional-data entry is returned as entered,
     * which may itself be blank.
     */
    protected String getChaveLayoutSel(DTOBusinessIntelligenceDet det, BusinessIntelligencePref pref) throws ExceptionIO {
        if (det == null) {
            return null;
        }
        if (pref != null && TMethods.isStrWithData(pref.getDadosUtilizados())) {
            String json = pref.getDadosUtilizados();
            // Unknown JSON properties are ignored, so extra fields in the saved preference do not
            // break parsing.
            Map options = ToolMethods.toMap(ToolMethods.pair(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));

            BIPrefUser data = ToolJson.readJson(json, BIPrefUser.class, options);
            Optional<BIParamPrefUser> found = data.getParams().stream().filter(i -> TMethods.isEquals(i.getChave(), "P_ROOT_REPORT_KEY_LAYOUT")).findFirst();

            if (found.isPresent() && TMethods.isStrWithData(found.get().getValor1())) {
                return found.get().getValor1();
            }
        }
        for (DTOBusinessIntelligenceDet.DTODadoAdicional d : det.getDadosAdicionais()) {
            if (TMethods.isEquals(d.getChave(), "P_ROOT_REPORT_KEY_LAYOUT")) {
                return d.getValorInformado();
            }
        }
        return null;
    }

    /**
     * The template is loaded fully into memory and its stream is closed before editing, and the
     * result goes to a new temp file, so the template file on disk is not changed.
     */
    private File replaceTokensInWordTemplate(Map params, Map mainReg, File file) throws FileNotFoundException, IOException {
        XWPFDocument doc;
        try (FileInputStream in = new FileInputStream(file)) {
            doc = new XWPFDocument(in);
        }

        for (XWPFParagraph p : doc.getParagraphs()) {
            List<XWPFRun> runs = p.getRuns();
            replaceInRuns(runs, params, mainReg);
        }

        // Tables with one row go to header handling, tables with two rows also pass their second
        // row to row handling, and tables of any other size are left as they are.
        for (XWPFTable tbl : doc.getTables()) {
            List<XWPFTableRow> rows = tbl.getRows();
            if (rows.size() == 1) {
                this.processHeader(tbl, rows.get(0), rows, params, mainReg);
            } else if (rows.size() == 2) {
                this.processHeader(tbl, rows.get(0), rows, params, mainReg);
                this.processRows(tbl, rows.get(1), rows, params, mainReg);
            }
        }

        File temp = ToolFile.createTempFile("temp_bi_word", ".docx");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            doc.write(out);
        }
        return temp;
    }

    private void replaceInRuns(List<XWPFRun> runs, Map params, Map mainReg) {
        if (runs == null) {
            return;
        }
        for (XWPFRun r : runs) {
            replaceInRun(r, params, mainReg);
        }
    }

    /**
     * Only the run's first text slot (index 0) is read and rewritten. Field tokens are resolved
     * from the record before parameter tokens are resolved from params.
     */
    private void replaceInRun(XWPFRun r, Map params, Map field) {
        String text = r.getText(0);
        if (text == null) {
            return;
        }

        String regex = "\\$F\\{[^}]+\\}";
        this.updateFields(r, field, regex);

        this.updateFields(r, field, regex);

        regex = "\\$P\\{[^}]+\\}";
        this.updateFields(r, params, regex);

    }

    /**
     * matches() requires the run's entire text to be a single token. For example, a run holding
     * "$F{cliente}" is replaced, but "Cliente: $F{cliente}" is not, and neither is a token that
     * Word has split across several runs.
     */
    private void updateFields(XWPFRun r, Map reg, String regex) {
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(r.getText(0));
        if (!matcher.matches()) {
            return;
        }
        String mainText = matcher.group();
        // Strips the braces and prefix, so "$F{cliente}" becomes the lookup key "cliente".
        mainText = mainText.substring(mainText.indexOf("{") + 1);
        mainText = mainText.substring(0, mainText.indexOf("}"));

        Object ob = reg.get(mainText);
        // A missing key and a null value both print as an empty string, never as "null".
        if (ob == null) {
            ob = "";
        }

        String newText = String.valueOf(ob);
        // quoteReplacement keeps any $ or \ in the value literal instead of treating it as a group
        // reference.
        String updatedContent = matcher.replaceAll(Matcher.quoteReplacement(newText));
        r.setText(updatedContent, 0);
    }

    /**
     * Builds a new map on each call. DataParameter entries are reduced to their value and any
     * other entry is copied as it is, so the templates see plain values.
     */
    private Map<String, Object> getParams(DataResultBI vo) {
        Map<String, Object> params = vo.getParameters().getParamsTodos();
        Map<String, Object> ret = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof DataParameter) {
                DataParameter p = (DataParameter) entry.getValue();
                ret.put(entry.getKey(), p.getValue());
            } else {
                ret.put(entry.getKey(), entry.getValue());
            }
        }
        return ret;
    }

    private void processHeader(XWPFTable tbl, XWPFTableRow row, List<XWPFTableRow> rows, Map params, Map mainReg) {
        
    }

    /**
     * Receives the second row of a two-row table, together with the full row list.
     */
    private void processRows(XWPFTable tbl, XWPFTableRow firstRow, List<XWPFTableRow> rows, Map params, Map mainReg) {
        for (XWPFTableCell cell : firstRow.getTableCells()) {
            List<XWPFParagraph> paragraphs = cell.getParagraphs();
        }
    }

}
