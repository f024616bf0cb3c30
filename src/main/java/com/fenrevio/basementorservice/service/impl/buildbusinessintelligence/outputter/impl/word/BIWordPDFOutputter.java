/*
 * Converts the Word document built by AuxWordPrint into a PDF with the documents4j local
 * converter. The PDF goes to a new temporary file, which becomes the file on the returned
 * DataOutputBI only after conversion succeeds.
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

public class BIWordPDFOutputter
        extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxWordPrint().gerarOutput(data);
            File pdfFilePath = ToolFile.createTempFile("temp_bi", ".pdf");
            // A new converter is built on each call, and the finally block shuts it down whether
            // or not the conversion succeeds.
            IConverter converter = LocalConverter.builder().build();
            try {
                converter.convert(out.getFile())
                        .as(DocumentType.MS_WORD)
                        .to(pdfFilePath)
                        .as(DocumentType.PDF)
                        .execute();
                // After this step out points at the PDF; the source Word file is no longer
                // referenced by out.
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
