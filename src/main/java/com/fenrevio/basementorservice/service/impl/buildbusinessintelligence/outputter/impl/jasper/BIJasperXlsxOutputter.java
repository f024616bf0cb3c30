/*
 * Renders a BI result as an Excel XLSX (Office Open XML) file through JasperReports.
 * AuxJasperPrint first fills a DataOutputBI with a JasperPrint. buildOutputReport exports that
 * print into a temporary file named with the XLSX extension and records the file on the same
 * object that outputData returns. JasperReports failures become ExceptionJasperReports, and both
 * they and I/O failures are rewrapped into ExceptionBuildBI using the inner message.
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
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxExporterConfiguration;

public class BIJasperXlsxOutputter
        extends BIBaseOutputter {


    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The temporary file is created while arguments are evaluated, before export begins,
            // and it stays on disk if export throws.
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.EXCEL_XLSX.getExtensao()));
            return out;
        } catch (ExceptionJasperReports ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        } catch (ExceptionIO ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * This method can be called on its own with any DataOutputBI that already holds a JasperPrint.
     * setFile runs only after exportReport completes, so a failed export leaves out's file
     * unchanged.
     */
    public void buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports {
        try {
            JRXlsxExporter exporter = new JRXlsxExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
            // An untouched configuration object, so every XLSX export setting keeps the exporter's
            // default.
            SimpleXlsxExporterConfiguration config = new SimpleXlsxExporterConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            out.setFile(output);

        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            // The JRException is logged and then wrapped with a fixed error code, so the original
            // message is kept only as the cause.
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }
}
