/*
 * Writes a filled report held by DataOutputBI as a binary Excel (.xls) workbook through
 * JRXlsExporter. The one-argument method creates a temporary ".xls" file, stores it on the
 * DataOutputBI and hands off to the two-argument method, which exports into the given file and
 * returns it. Failures are logged and rethrown as ExceptionJasperReports with the original
 * exception as cause.
 */
package com.fenrevio.basementorservice.components.jasperreports.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.components.jasperreports.FormatoImpressaoBase;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsExporterConfiguration;

public class FormImpressaoExporterXls extends FormatoImpressaoBase {

    /**
     * The file is set on out before the export runs, so out keeps that reference even when the
     * export fails.
     */
    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionJasperReports {
        try {
            File f = createTempFile("mentor_doc", ".xls");
            out.setFile(f);
            return buildOutputReport(out, f);
        } catch (ExceptionIO ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("", ex);
        }
    }

    /**
     * Writes straight into output as a byte stream; this method creates no file of its own.
     */
    @Override
    public File buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports {
        try {
            JRXlsExporter exporter = new JRXlsExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
            // With an empty configuration, sheet and cell options follow the exporter's defaults.
            SimpleXlsExporterConfiguration config = new SimpleXlsExporterConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            return output;
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("", ex);
        }
    }
}
