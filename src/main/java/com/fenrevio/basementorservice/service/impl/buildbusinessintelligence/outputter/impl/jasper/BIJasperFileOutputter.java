/*
 * Returns a file already produced for the result instead of rendering anything. It fails with
 * ExceptionBuildBI when the result carries no generated file.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;

import java.util.HashSet;
import java.util.Set;

public class BIJasperFileOutputter extends BIBaseOutputter {

    private Set<String> cabecalho = new HashSet<>();

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        DataOutputBI d = new DataOutputBI();
        d.setFile(data.getArquivoGerado());
        if (d.getFile() == null) {
            // A null generated file is reported with the result's business-intelligence object
            // passed along with the message code.
            throw new ExceptionBuildBI("E.ERP.0747.025", data.getBusinessIntelligence());
        }
        return d;
    }
}
