/*
 * Converts the Word document built by AuxWordPrint into RTF with the documents4j local converter.
 * The RTF goes to a new temporary file, which is set on the DataOutputBI only after execute
 * succeeds; the object is then returned.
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

public class BIWordRTFOutputter
        extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxWordPrint().gerarOutput(data);
            File pdfFilePath = ToolFile.createTempFile("temp_bi", ".rtf");
            // A converter is created for each call and is always released by the finally block
            // that follows.
            IConverter converter = LocalConverter.builder().build();
            try {
                converter.convert(out.getFile())
                        .as(DocumentType.MS_WORD)
                        .to(pdfFilePath)
                        .as(DocumentType.RTF)
                        .execute();
                out.setFile(pdfFilePath);
                // Returning inside try still runs the finally block, so the converter is shut down
                // before the result reaches the caller.
                return out;
            } finally {
                converter.shutDown();
            }
        } catch (Exception ex) {
            // Any failure, whether from generation, conversion or shutdown, is printed and wrapped
            // with a fixed code and its message.
            ex.printStackTrace();
            throw new ExceptionBuildBI("E.ERP.0747.003", ex, ex.getMessage());
        }
    }
}
