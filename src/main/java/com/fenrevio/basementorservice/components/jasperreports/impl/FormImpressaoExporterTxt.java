/*
 * Writes a filled report held by DataOutputBI as a plain-text file through JasperReports'
 * JRTextExporter. The one-argument method creates a temporary ".txt" file, stores it on the
 * DataOutputBI and hands off to the two-argument method, which exports into a given or newly
 * created file and returns it. Both methods log I/O and JasperReports failures and rethrow them as
 * ExceptionJasperReports with an empty message and the original as cause.
 */
package com.fenrevio.basementorservice.components.jasperreports.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.components.jasperreports.FormatoImpressaoBase;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleTextExporterConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

public class FormImpressaoExporterTxt extends FormatoImpressaoBase {

    /**
     * The temp file is set on out before the export runs, so out keeps that reference even when
     * the export fails.
     */
    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionJasperReports {
        try {
            File f = createTempFile("mentor_doc", ".txt");
            out.setFile(f);
            return buildOutputReport(out, f);
        } catch (ExceptionIO ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("", ex);
        }
    }

    @Override
    public File buildOutputReport(
            DataOutputBI out,
            File output) throws ExceptionJasperReports {
        try {
            // A null target gets its own temporary file, and unlike in the one-argument method
            // this file is not stored on out.
            if (output == null) {
                output = createTempFile("mentor_doc", ".txt");
            }
            JRTextExporter exporter = new JRTextExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            exporter.setExporterOutput(new SimpleWriterExporterOutput(output));
            // With an empty configuration, page and character-grid settings follow the exporter's
            // defaults.
            SimpleTextExporterConfiguration config = new SimpleTextExporterConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            return output;
        } catch (ExceptionIO ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("", ex);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("", ex);
        }
    }
}
