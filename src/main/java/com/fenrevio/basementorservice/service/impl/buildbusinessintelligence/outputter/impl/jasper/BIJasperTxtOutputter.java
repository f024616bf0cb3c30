/*
 * Exports a BI result as a plain-text file. outputData fills the report with AuxJasperPrint,
 * creates a temp file with the TXT extension, and has exportToTxt lay the pages out as a fixed
 * character grid. The written file is attached to the returned DataOutputBI.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleTextReportConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

public class BIJasperTxtOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            File file = createTempFile(data, fileName, ConstEnumFormImprBI.TXT.getExtensao());
            file = exportToTxt(out.getJasperPrint(), file);
            out.setFile(file);
            return out;
        } catch (ExceptionJasperReports ex) {
            // All three failure kinds map to E.ERP.0747.003 without logging, with the original
            // exception as the cause.
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, new Object[]{});
        } catch (ExceptionIO ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, new Object[]{});
        } catch (JRException ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, new Object[]{});
        }
    }

    /**
     * Writes through a character writer into the given file and returns that same file.
     */
    private File exportToTxt(JasperPrint jp, File output) throws JRException {
        JRTextExporter saida = new JRTextExporter();
        SimpleTextReportConfiguration conf = new SimpleTextReportConfiguration();
        // Every page is mapped onto a grid 80 characters wide and 40 lines high, so element
        // positions are scaled to that grid. On a page 595 points wide, each character column
        // covers 595 / 80, or about 7.4 points. Small or close elements may share cells or be
        // dropped.
        conf.setPageHeightInChars(40);
        conf.setPageWidthInChars(80);
        saida.setConfiguration(conf);
        saida.setExporterInput(new SimpleExporterInput(jp));
        saida.setExporterOutput(new SimpleWriterExporterOutput(output));
        saida.exportReport();
        return output;
    }

}
