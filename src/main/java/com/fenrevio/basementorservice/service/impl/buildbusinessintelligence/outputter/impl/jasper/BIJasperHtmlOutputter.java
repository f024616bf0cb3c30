/*
 * Exports a business-intelligence result to an HTML page through JasperReports. outputData builds
 * the JasperPrint via AuxJasperPrint and creates a temporary file with the HTML extension. It then
 * calls buildOutputReport, which runs HtmlExporter with a default report configuration and stores
 * the file on the returned DataOutputBI. Failures from Jasper are wrapped in
 * ExceptionJasperReports, and outputData converts those and temp-file errors into ExceptionBuildBI
 * using the inner message.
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
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;

public class BIJasperHtmlOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The print is built before the file is created, so a failure in building it leaves no
            // temporary file.
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.HTML.getExtensao()));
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
            HtmlExporter exporter = new HtmlExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // SimpleHtmlExporterOutput is the HTML-specific output that HtmlExporter expects,
            // bound directly to the target file.
            exporter.setExporterOutput(new SimpleHtmlExporterOutput(output));

            SimpleHtmlReportConfiguration config = new SimpleHtmlReportConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            // Only reached after exportReport succeeds, so on error the DataOutputBI is returned
            // without this file.
            out.setFile(output);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            // The Jasper cause is logged and kept as the cause, and the fixed message code becomes
            // the message outputData passes on.
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }
}
