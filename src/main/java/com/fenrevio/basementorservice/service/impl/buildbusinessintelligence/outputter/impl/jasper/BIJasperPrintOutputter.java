/*
 * Fills the report and returns the DataOutputBI with its JasperPrint only. No file is created, and
 * fileName is ignored.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;

public class BIJasperPrintOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            return new AuxJasperPrint().gerarJasperPrint(data);
        } catch (ExceptionJasperReports ex) {
            // The fill failure's message becomes the argument of E.ERP.0747.003. Nothing is logged
            // here.
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, new Object[]{ex.getMessage()});
        }
    }

}
