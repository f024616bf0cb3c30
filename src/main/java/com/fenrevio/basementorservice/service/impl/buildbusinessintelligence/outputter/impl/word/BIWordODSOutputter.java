/*
 * Converts the Word document from AuxWordPrint into an ODS spreadsheet file using the documents4j
 * local converter. The target is a fresh temporary file, set on the returned DataOutputBI only
 * after execute returns normally.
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

public class BIWordODSOutputter
        extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxWordPrint().gerarOutput(data);
            File pdfFilePath = ToolFile.createTempFile("temp_bi", ".ods");
            // A converter is built per call and released in the finally block, so a failed
            // conversion does not leave it running.
            IConverter converter = LocalConverter.builder().build();
            try {
                converter.convert(out.getFile())
                        .as(DocumentType.MS_WORD)
                        .to(pdfFilePath)
                        .as(DocumentType.ODS)
                        .execute();
                // A failed conversion skips this step, so out keeps pointing at the original Word
                // file until the exception is wrapped.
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
