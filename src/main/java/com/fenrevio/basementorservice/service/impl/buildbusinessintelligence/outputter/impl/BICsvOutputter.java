/*
 * Produces a CSV report from a BI query result: a shared helper builds the print output from the
 * result, then the CSV exporter runs on that same object, which is returned to the caller.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.components.jasperreports.impl.FormImpressaoExporterCsv;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;

public class BICsvOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            // Built first because the exporter on the next line takes this object as its input.
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            new FormImpressaoExporterCsv().buildOutputReport(out);
            return out;
        } catch (ExceptionJasperReports ex) {
            throw new ExceptionBuildBI("", ex);
        }
    }
}
