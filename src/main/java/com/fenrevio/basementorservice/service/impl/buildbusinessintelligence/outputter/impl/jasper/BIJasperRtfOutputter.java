/*
 * Exports a BI result as an RTF document. outputData fills the report through AuxJasperPrint and
 * creates a temp file with the WORD_RTF extension. buildOutputReport writes the document and sets
 * the file on the DataOutputBI. Fill, temp-file and export failures are logged and rethrown as
 * ExceptionBuildBI carrying the cause's message.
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
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleRtfReportConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

public class BIJasperRtfOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The temp file is created before export, so an error there stops the process before
            // any exporter is built.
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.WORD_RTF.getExtensao()));
            return out;
        } catch (ExceptionJasperReports ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex, new Object[]{});
        } catch (ExceptionIO ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex, new Object[]{});
        }
    }

    /**
     * Public, so an already filled DataOutputBI can be exported to another file. JRException
     * becomes E.ERP.0747.003 after logging.
     */
    public void buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports {
        try {
            JRRtfExporter exporter = new JRRtfExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // The RTF exporter emits text, so it takes a writer-based output rather than the
            // byte-stream output the PDF and ODS outputters use.
            exporter.setExporterOutput(new SimpleWriterExporterOutput(output));
            SimpleRtfReportConfiguration config = new SimpleRtfReportConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            // The file is attached only after a successful export.
            out.setFile(output);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }

}
