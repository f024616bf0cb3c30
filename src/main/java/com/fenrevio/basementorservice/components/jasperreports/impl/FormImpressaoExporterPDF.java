/*
 * Exports a DataOutputBI's JasperPrint to PDF with JasperReports' JRPdfExporter. The one-argument
 * form creates a temp ".pdf" file, stores it on the DataOutputBI and delegates to the two-argument
 * form, which runs the exporter into the given file with a default configuration. Both forms log
 * failures and rethrow them as ExceptionJasperReports with the cause attached.
 */
package com.fenrevio.basementorservice.components.jasperreports.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.components.jasperreports.FormatoImpressaoBase;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePdfReportConfiguration;

public class FormImpressaoExporterPDF extends FormatoImpressaoBase {

    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionJasperReports {
        try {
            File f = createTempFile("mentor_doc", ".pdf");
            // Recorded before exporting, so the DataOutputBI references the temp file even if the
            // export then fails.
            out.setFile(f);
            return buildOutputReport(out, f);
        } catch (ExceptionIO ex) {
            logger.error(ex.getClass(), ex);
            // Only temp-file errors are caught here; an ExceptionJasperReports from the export
            // passes through unchanged.
            throw new ExceptionJasperReports("", ex);
        }
    }

    /**
     * The caller's file is not stored on the DataOutputBI here; only the one-argument form records
     * it.
     */
    @Override
    public File buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports {
        try {
            JRPdfExporter exporter = new JRPdfExporter();

            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));

            // PDF is binary, so a byte-stream output is used rather than a writer.
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));

            SimplePdfReportConfiguration config = new SimplePdfReportConfiguration();

            exporter.setConfiguration(config);

            exporter.exportReport();

            return output;

        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("", ex);
        }
    }

}
