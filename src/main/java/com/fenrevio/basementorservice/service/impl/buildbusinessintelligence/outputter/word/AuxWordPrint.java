/*
 * Builds the Word output for a BI result. Every stored template file is written to a temp .docx,
 * and one is chosen as the main template by the selected layout key. The chosen template is then
 * filled in this order: body paragraphs, tables, footnotes and headers. The single data record
 * feeds $F placeholders, and the flattened parameters feed $P placeholders. The filled document
 * goes to a new temp file that is returned in a DataOutputBI. Failures surface as ExceptionBuildBI
 * with E.ERP.0747 codes.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFiles;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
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

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.XmlException;

public class AuxWordPrint implements DataBIConstants {
    
    /**
     * Used here only to log I/O failures while the template files are written to disk.
     */
    protected TLogger logger = TLogger.get(getClass());

    /**
     * Java's && binds tighter than ||. With a layout key, each entry flagged 1 whose key matches
     * replaces the previous pick, so the last match wins. With no key, the second clause takes the
     * first entry, and a later entry can still replace it through the first clause.
     */
    private File getArquivoPrincipal(BusinessIntelligence vo, DTOBusinessIntelligenceDet det, BusinessIntelligencePref pref) throws ExceptionBuildBI {

        try {
            String chaveLayout = getChaveLayoutSel(det, pref);
            File main = null;

            // Every entry is written to its own temp file before the test, including entries that
            // are not picked.
            for (BusinessIntelligenceFiles b : vo.getBusinessIntelligenceFiles()) {
                File tmp = salvarTMPFile(b);
                if (b.getArquivoPrincipal().shortValue() == 1
                        && TMethods.isEquals(chaveLayout, b.getChaveLayout())
                        || (((chaveLayout == null) && (main == null)))) {
                    main = tmp;
                }
            }

            // Code 006 carries the requested layout key. Code 005 is used when no key was
            // selected.
            if (main == null || vo.getBusinessIntelligenceFiles().isEmpty()) {
                if (TMethods.isStrWithData(chaveLayout)) {
                    throw new ExceptionBuildBI("E.ERP.0747.006", new Object[]{chaveLayout});
                } else {
                    throw new ExceptionBuildBI("E.ERP.0747.005", new Object[]{});
                }
            }

            return main;
        } catch (IOException | ExceptionIO ex) {
            // I/O failures are logged and then rethrown as 007 with the original message as the
            // argument.
            logger.error(ex.getClass(), ex);
            throw new ExceptionBuildBI("E.ERP.0747.007", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Each entry gets its own temp file, so two entries with the same name do not overwrite each
     * other.
     */
    private File salvarTMPFile(BusinessIntelligenceFiles b) throws FileNotFoundException, IOException, ExceptionBuildBI {
        File f = ToolFile.createTempFile("temp_bi_word", ".docx");

        try (FileOutputStream fo = new FileOutputStream(f)) {
            // The stored bytes from getSourceJasper are written unchanged as the .docx content.
            fo.write(b.getSourceJasper());
            fo.flush();
        }
        return f;
    }

    /**
     * Checks run in this order: template selection, file existence (020), then the record count
     * (025). Parameters are flattened before any check.
     */
    public DataOutputBI gerarOutput(DataResultBI vo) throws ExceptionBuildBI {
        Object pathOb = getArquivoPrincipal(vo.getBusinessIntelligence(), vo.getBusinessIntelligenceDTO(), vo.getPerfil());
        Map<String, Object> params = getParams(vo);
        List<Map> ds = vo.getData();

        File file = (File) pathOb;
        if (!file.exists()) {
            throw new ExceptionBuildBI("E.ERP.0747.020", new Object[]{file.getAbsolutePath()});
        }
        // Only one record can feed a Word output. Any other count is rejected with 025.
        if (ds.size() != 1) {
            throw new ExceptionBuildBI("E.ERP.0747.025", new Object[]{});
        }
        try {
            // The one record becomes the main register for every $F placeholder and for the $T
            // table lookups.
            Map<String, Object> mainReg = ds.get(0);
            try (XWPFDocument doc = new XWPFDocument(new FileInputStream(file));) {
                new AuxWordParagraph().process(doc.getParagraphs(), params, mainReg);
                new AuxWordTable().process(doc.getTables(), params, mainReg);
                new AuxWordFoot().process(doc.getFootnotes(), params, mainReg);
                new AuxWordHeader().process(doc.getHeaderList(), params, mainReg);

                // The result is written to a separate temp file, so the chosen template file on
                // disk is not changed.
                File gen = ToolFile.createTempFile("temp_bi_word", ".docx");
                try (FileOutputStream fout = new FileOutputStream(gen)) {
                    doc.write(fout);
                    fout.flush();
                }
                DataOutputBI out = new DataOutputBI();
                out.setFile(gen);
                return out;
            }
        } catch (IOException | XmlException | ExceptionReflection ex) {
            throw new ExceptionBuildBI("E.ERP.0747.007", ex, new Object[]{ex.getMessage()});
        }
    }

    /**
     * A null detail returns null even when a preference is present. The preference JSON is checked
     * first: its first P_ROOT_REPORT_KEY_LAYOUT param wins if valor1 has data. Otherwise the
     * detail's extra data is searched for the same key.
     */
    protected String getChaveLayoutSel(DTOBusinessIntelligenceDet det, BusinessIntelligencePref pref) throws ExceptionIO {
        if (det == null) {
            return null;
        }
        if (pref != null && TMethods.isStrWithData(pref.getDadosUtilizados())) {
            String json = pref.getDadosUtilizados();
            // The option map sets Jackson's FAIL_ON_UNKNOWN_PROPERTIES to false, so the preference
            // JSON may carry keys that BIPrefUser lacks.
            Map options = ToolMethods.toMap(new ToolMethods.Pair[]{ToolMethods.pair(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)});
            BIPrefUser data = ToolJson.readJson(json, BIPrefUser.class, options);
            Optional<BIParamPrefUser> found = data.getParams().stream()
                    .filter(i -> TMethods.isEquals(i.getChave(), "P_ROOT_REPORT_KEY_LAYOUT"))
                    .findFirst();
            if (found.isPresent() && TMethods.isStrWithData(found.get().getValor1())) {
                return found.get().getValor1();
            }
        }
        for (DTOBusinessIntelligenceDet.DTODadoAdicional d : det.getDadosAdicionais()) {
            if (TMethods.isEquals(d.getChave(), "P_ROOT_REPORT_KEY_LAYOUT")) {
                // The first matching entry is returned even if its value is empty. An empty value
                // then leads getArquivoPrincipal to report 005 when no file matches.
                return d.getValorInformado();
            }
        }
        return null;
    }

    /**
     * Builds a new map, so the result's own parameter map is not altered. DataParameter entries
     * are unwrapped to their value, and every other entry is copied as is.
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

}
