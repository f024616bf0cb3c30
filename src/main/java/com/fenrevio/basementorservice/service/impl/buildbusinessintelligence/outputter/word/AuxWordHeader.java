/*
 * Fills the placeholders in each page header by passing the header's paragraphs to
 * AuxWordParagraph, with the same parameter map and main record used for the document body.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFHeader;

public class AuxWordHeader {

    /**
     * Headers are handled in list order, and each is filled on its own. An empty list leaves the
     * document unchanged.
     */
    void process(List<XWPFHeader> headerList, Map<String, Object> params, Map<String, Object> mainReg) throws ExceptionReflection {
        for (XWPFHeader xWPFHeader : headerList) {
            process(xWPFHeader, params, mainReg);
        }
    }

    private void process(XWPFHeader xWPFHeader, Map<String, Object> params, Map<String, Object> mainReg) throws ExceptionReflection {
        // A new AuxWordParagraph is created per header, which is harmless because that class keeps
        // no state between calls.
        new AuxWordParagraph().process(xWPFHeader.getParagraphs(), params, mainReg);
    }

}
