/*
 * Renders a BI result as an Excel XLS file through JasperReports. outputData first has
 * AuxJasperPrint produce a DataOutputBI that carries a JasperPrint. buildOutputReport then exports
 * that print to a temporary file with the XLS extension and stores the file on that same
 * DataOutputBI, which is returned. Export failures surface as ExceptionJasperReports and, like I/O
 * failures, are rewrapped into ExceptionBuildBI with the inner message.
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
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsExporterConfiguration;

public class BIJasperXlsOutputter
        extends BIBaseOutputter {


    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The createTempFile argument is evaluated before buildOutputReport runs, so the
            // target file exists before export starts, and nothing here removes it if export
            // fails.
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.EXCEL_XLS.getExtensao()));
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
     * This method is public, so a caller holding a DataOutputBI that already has a JasperPrint can
     * export it to any file. The file is set on out only after exportReport returns, so on failure
     * out keeps its previous file.
     */
    public void buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports {
        try {

            JRXlsExporter exporter = new JRXlsExporter();

            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
            // A fresh configuration with no settings changed, so the XLS exporter's defaults
            // apply.
            SimpleXlsExporterConfiguration config = new SimpleXlsExporterConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            out.setFile(output);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            // The JRException is logged before it is wrapped, so the cause appears in the log even
            // if a caller discards the exception.
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }
}
