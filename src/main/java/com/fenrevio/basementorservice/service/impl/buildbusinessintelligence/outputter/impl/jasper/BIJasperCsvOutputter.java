/*
 * Exports a business-intelligence result to CSV through JasperReports. outputData first has
 * AuxJasperPrint build a DataOutputBI holding the JasperPrint. It then creates a temporary file
 * with the CSV extension and hands both to buildOutputReport. That method runs the CSV exporter
 * with default settings and records the file on the same DataOutputBI. Jasper failures become
 * ExceptionJasperReports, and outputData turns those and temp-file failures into ExceptionBuildBI
 * carrying the inner message.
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
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.export.SimpleCsvExporterConfiguration;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

public class BIJasperCsvOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The print is built first, so a failure there stops before any temporary file is
            // created.
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.EXCEL_DIRETO_CSV.getExtensao()));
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
            JRCsvExporter exporter = new JRCsvExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // A writer-based output is used because CSV is character data, unlike the binary
            // formats that take an output stream.
            exporter.setExporterOutput(new SimpleWriterExporterOutput(output));

            SimpleCsvExporterConfiguration config = new SimpleCsvExporterConfiguration();

            exporter.setConfiguration(config);
            exporter.exportReport();
            // The file is attached only after exportReport returns, so a failed export never sets
            // it on the DataOutputBI.
            out.setFile(output);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            // The JRException is logged here and wrapped under a fixed message code. outputData
            // logs the wrapper again before turning it into ExceptionBuildBI.
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }
}
