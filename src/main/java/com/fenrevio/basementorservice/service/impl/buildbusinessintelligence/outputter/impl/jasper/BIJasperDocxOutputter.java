/*
 * Exports a business-intelligence result as a Word DOCX document through JasperReports. outputData
 * asks AuxJasperPrint for a DataOutputBI holding the filled JasperPrint and creates a temporary
 * file with the DOCX extension. buildOutputReport then streams the document into that file with
 * the default DOCX configuration and stores the file on the same DataOutputBI. Export errors are
 * wrapped as ExceptionJasperReports, and outputData rethrows them and temp-file errors as
 * ExceptionBuildBI with the inner message.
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
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.export.SimpleDocxReportConfiguration;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

public class BIJasperDocxOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // Building the print comes first, so if it fails no temporary file is made.
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.WORD_DOCX.getExtensao()));
            return out;
        } catch (ExceptionJasperReports ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        } catch (ExceptionIO ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    public void buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports {
        try {
            JRDocxExporter exporter = new JRDocxExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // DOCX is binary, so the exporter writes to an output stream on the file rather than
            // to a character writer.
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));

            SimpleDocxReportConfiguration config = new SimpleDocxReportConfiguration();

            exporter.setConfiguration(config);
            exporter.exportReport();
            // Set only after a successful export, so the returned object never points at a
            // half-written document.
            out.setFile(output);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            // Logged here and again in outputData. The fixed message code replaces the Jasper
            // message, and outputData passes that code on.
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }
}
