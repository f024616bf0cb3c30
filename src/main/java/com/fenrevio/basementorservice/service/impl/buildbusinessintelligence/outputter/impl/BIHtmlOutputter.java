/*
 * Turns a BI result into HTML output. It first builds the print object with AuxJasperPrint, then
 * hands that same object to the HTML exporter, and returns it.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.components.jasperreports.impl.FormImpressaoExporterHtml;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;

public class BIHtmlOutputter extends BIBaseOutputter {

    /**
     * Exporting runs only after gerarJasperPrint has returned. If either step throws
     * ExceptionJasperReports, nothing is returned and the caller gets ExceptionBuildBI instead.
     */
    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            // The caller receives only out, so whatever this export leaves on that object is the
            // HTML result.
            new FormImpressaoExporterHtml().buildOutputReport(out);
            return out;
        } catch (ExceptionJasperReports ex) {
            // With an empty message, callers must read the cause to learn why the report failed.
            throw new ExceptionBuildBI("", ex);
        }

    }
}
