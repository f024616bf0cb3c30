/*
 * Exports a BI result as a PowerPoint file. outputData fills the report with AuxJasperPrint and
 * creates a temp file using the PPT format's extension. exportToTxt writes the slides through the
 * PPTX exporter, and the file is stored on the returned DataOutputBI.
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
import java.io.IOException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.ooxml.JRPptxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

public class BIJasperPptxtOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            File file = createTempFile(data, fileName, ConstEnumFormImprBI.PPT.getExtensao());
            // exportToTxt hands back the same File it received, so reassigning it changes nothing
            // but keeps the flow uniform.
            file = exportToTxt(out.getJasperPrint(), file);
            out.setFile(file);
            return out;
        } catch (ExceptionJasperReports ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, new Object[]{});
        } catch (ExceptionIO ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, new Object[]{});
        } catch (IOException ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, new Object[]{});
        } catch (JRException ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, new Object[]{});
        }
    }

    /**
     * Uses the PPTX exporter with default settings and writes bytes straight into the given file.
     */
    private File exportToTxt(JasperPrint jp, File output) throws IOException, JRException {
        JRPptxExporter saida = new JRPptxExporter();
        saida.setExporterInput(new SimpleExporterInput(jp));
        saida.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
        saida.exportReport();
        return output;
    }

}
