/*
 * Turns the Word document built by AuxWordPrint into an MHTML file using the documents4j local
 * converter. The converted temporary file replaces the file on the returned DataOutputBI only once
 * execute has finished without error.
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

public class BIWordHTMLOutputter
        extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxWordPrint().gerarOutput(data);
            File pdfFilePath = ToolFile.createTempFile("temp_bi", ".mhtml");
            // The converter exists only for this call; the finally block shuts it down on both
            // success and failure.
            IConverter converter = LocalConverter.builder().build();
            try {
                converter.convert(out.getFile())
                        .as(DocumentType.MS_WORD)
                        .to(pdfFilePath)
                        .as(DocumentType.MHTML)
                        .execute();
                // From here on, out refers to the MHTML copy, not to the Word file it came from.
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
