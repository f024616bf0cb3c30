/*
 * Serializes the raw result data to a JSON temporary file with Jackson and returns it in a
 * DataOutputBI. Unlike the Jasper outputters it builds no JasperPrint. It writes getData() as it
 * is, without the flattening the text outputter applies.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;

import java.io.File;
import java.io.IOException;

public class BIJasperJsonOutputter extends BIBaseOutputter {
    @Override
    public DataOutputBI outputData(DataResultBI dataResult, String fileName) throws ExceptionBuildBI {
        try {
            File arquivo = createTempFile(dataResult, fileName, ConstEnumFormImprBI.JSON_DIRETO.getExtensao());
            // Deleted when the JVM exits normally, so the file must be used before shutdown.
            arquivo.deleteOnExit();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.writeValue(arquivo, dataResult.getData());
            DataOutputBI d = new DataOutputBI();
            d.setFile(arquivo);
            return d;
        } catch (IOException ex) {
            // Jackson's own errors extend IOException, so serialization and file failures both end
            // here under the same code.
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        } catch (ExceptionIO ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        }
    }
}
