/*
 * Exports a DataOutputBI's JasperPrint to an OpenDocument text file with JasperReports'
 * JROdtExporter. The one-argument form creates a temp ".odt" file, stores it on the DataOutputBI
 * and delegates to the two-argument form, which runs the exporter into the given file with a
 * default configuration. Both forms log failures and rethrow them as ExceptionJasperReports with
 * the cause attached.
 */
package com.fenrevio.basementorservice.components.jasperreports.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.components.jasperreports.FormatoImpressaoBase;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOdtExporterConfiguration;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

public class FormImpressaoExporterODT extends FormatoImpressaoBase {

    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionJasperReports {
        try {
            File f = createTempFile("mentor_doc", ".odt");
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
            JROdtExporter exporter = new JROdtExporter();

            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));

            // ODT is a zipped binary format, so a byte-stream output is used.
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));

            SimpleOdtExporterConfiguration config = new SimpleOdtExporterConfiguration();

            exporter.setConfiguration(config);

            exporter.exportReport();

            return output;

        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("", ex);
        }
    }

}
