/*
 * Writes a filled report held by DataOutputBI as an Office Open XML workbook (.xlsx) through
 * JRXlsxExporter. The one-argument method creates a temporary ".xlsx" file, stores it on the
 * DataOutputBI and hands off to the two-argument method, which exports into a given or newly
 * created file and returns it. I/O and JasperReports failures are logged and rethrown as
 * ExceptionJasperReports with the original as cause.
 */
package com.fenrevio.basementorservice.components.jasperreports.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.components.jasperreports.FormatoImpressaoBase;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxExporterConfiguration;

public class FormImpressaoExporterXlsx extends FormatoImpressaoBase {

    /**
     * The file is set on out before the export runs, so out keeps that reference even when the
     * export fails.
     */
    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionJasperReports {
        try {
            File f = createTempFile("mentor_doc", ".xlsx");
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
                output = createTempFile("mentor_doc", ".xlsx");
            }
            JRXlsxExporter exporter = new JRXlsxExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
            // With an empty configuration, sheet and cell options follow the exporter's defaults.
            SimpleXlsxExporterConfiguration config = new SimpleXlsxExporterConfiguration();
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
