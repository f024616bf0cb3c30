package com.fenrevio.basementortools.tools.pdf;

import com.fenrevio.basementortools.tools.pdf.model.PDFSignParams;
import java.io.File;
import java.util.List;

public class ToolPDF {

    public static File assinarPDF(PDFSignParams pDFSignParams) {
        // DRAFT-BODY
        return null;
    }

    public static File mergeFiles(List<File> list) {
        // DRAFT-BODY
        return null;
    }

    public static File protegerPdf(File file, String texto) {
        // DRAFT-BODY
        return null;
    }
}
