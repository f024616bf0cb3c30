/*
 * Turns a BI result into PDF output. It builds the print object with AuxJasperPrint, runs the PDF
 * exporter on that object, and returns it. On failure, this outputter also prints the stack trace
 * and carries the original message into the wrapping exception.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.components.jasperreports.impl.FormImpressaoExporterPDF;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;

public class BIPDFOutputter extends BIBaseOutputter {

    /**
     * The export step runs only after the print object has been built. A failure in either step is
     * caught below.
     */
    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The caller receives only out, so the PDF result is whatever this export leaves on
            // that object.
            new FormImpressaoExporterPDF().buildOutputReport(out);
            return out;
        } catch (ExceptionJasperReports ex) {
            // The trace goes to standard error before the rethrow, so the failure is recorded even
            // if a caller swallows the exception.
            ex.printStackTrace();
            // The Jasper message is copied into ExceptionBuildBI, so callers can see the reason
            // without unwrapping the cause.
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }
}
