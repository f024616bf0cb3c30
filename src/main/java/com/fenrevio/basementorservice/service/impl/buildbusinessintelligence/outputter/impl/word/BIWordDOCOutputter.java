/*
 * Converts the Word document built by AuxWordPrint into the DOC format using the documents4j local
 * converter. The result goes to a new temporary file, which replaces the file on the returned
 * DataOutputBI only after the conversion succeeds.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.word;

import com.documents4j.api.DocumentType;
import com.documents4j.api.IConverter;
import com.documents4j.job.LocalConverter;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word.AuxWordPrint;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.File;

public class BIWordDOCOutputter
        extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxWordPrint().gerarOutput(data);
            File pdfFilePath = ToolFile.createTempFile("temp_bi", ".doc");
            // A new converter is built on every call and is shut down in the finally block whether
            // the conversion succeeds or throws.
            IConverter converter = LocalConverter.builder().build();
            try {
                converter.convert(out.getFile())
                        .as(DocumentType.MS_WORD)
                        .to(pdfFilePath)
                        .as(DocumentType.DOC)
                        .execute();
                // The source file still exists, but out now points only at the converted copy.
                out.setFile(pdfFilePath);
            } finally {
                converter.shutDown();
            }
            return out;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, ex.getMessage());
        }
    }
}
