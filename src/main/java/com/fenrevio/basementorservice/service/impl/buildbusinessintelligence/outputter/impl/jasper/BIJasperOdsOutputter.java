/*
 * Turns a BI result into an OpenDocument spreadsheet file. outputData has AuxJasperPrint fill the
 * report from the data, which yields the DataOutputBI holding the JasperPrint. It then creates a
 * temp file with the ODS extension and passes both to buildOutputReport, which writes the
 * spreadsheet and records the file on that same DataOutputBI. Failures from either step are logged
 * and rethrown as ExceptionBuildBI.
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
import net.sf.jasperreports.engine.export.oasis.JROdsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOdsExporterConfiguration;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

public class BIJasperOdsOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The temp file must exist before export because buildOutputReport streams bytes
            // straight into it.
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.ODS.getExtensao()));
            return out;
        } catch (ExceptionJasperReports ex) {
            // Both failure kinds are rewrapped the same way, using the cause's plain message and
            // an empty argument list.
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex, new Object[]{});
        } catch (ExceptionIO ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex, new Object[]{});
        }
    }

    /**
     * Public, so a caller that already holds a filled DataOutputBI can export it to any file. out
     * receives the file only after exportReport returns, so a failed export leaves out's file
     * untouched.
     */
    public void buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports {
        try {
            JROdsExporter exporter = new JROdsExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
            SimpleOdsExporterConfiguration config = new SimpleOdsExporterConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            out.setFile(output);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }

}
