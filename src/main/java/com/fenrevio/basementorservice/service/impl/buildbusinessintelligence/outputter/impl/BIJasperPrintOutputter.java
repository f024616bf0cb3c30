/*
 * Produces the BI output as the print object built by AuxJasperPrint, with no format exporter
 * applied afterwards. The other outputters in this package pass that same object on to an
 * exporter.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;

public class BIJasperPrintOutputter extends BIBaseOutputter {

    /**
     * The result is returned exactly as gerarJasperPrint builds it. This makes the method a pure
     * translation step between the BI data and the print object.
     */
    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            return new AuxJasperPrint().gerarJasperPrint(data);
        } catch (ExceptionJasperReports ex) {
            // Any ExceptionJasperReports is rethrown as ExceptionBuildBI, with an empty message
            // and the original exception kept as the cause.
            throw new ExceptionBuildBI("", ex);
        }
    }
}
