/*
 * Exports a business-intelligence result as an OpenDocument text file through JasperReports.
 * outputData gets a DataOutputBI with the filled JasperPrint from AuxJasperPrint and creates a
 * temporary file with the ODT extension. buildOutputReport streams the document there using
 * JROdtExporter with a default configuration, then attaches the file. JRException is wrapped as
 * ExceptionJasperReports, and outputData rethrows it and temp-file errors as ExceptionBuildBI with
 * the inner message.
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
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOdtExporterConfiguration;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

public class BIJasperODTOutputter extends BIBaseOutputter {
    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The print is built before the temporary file, so a failure building it creates no
            // file.
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.ODT.getExtensao()));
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
            JROdtExporter exporter = new JROdtExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // ODT is a binary package, so the exporter needs a byte stream on the file rather than
            // a writer.
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));

            SimpleOdtExporterConfiguration config = new SimpleOdtExporterConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            // Attached only once the export has finished, so a failed export leaves the file off
            // the DataOutputBI.
            out.setFile(output);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            // Logged here and again by outputData. The fixed message code becomes the message of
            // the ExceptionBuildBI that outputData throws.
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }
}
