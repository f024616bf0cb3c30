/*
 * Fills the placeholders in every footnote of a document by passing each footnote's paragraphs to
 * AuxWordParagraph, together with the parameter map and the single main record.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFFootnote;

public class AuxWordFoot {

    /**
     * Footnotes are handled one by one in list order, and each is filled on its own.
     */
    void process(List<XWPFFootnote> footnotes, Map<String, Object> params, Map<String, Object> mainReg) throws ExceptionReflection {
        for (XWPFFootnote footnote : footnotes) {
            process(footnote, params, mainReg);
        }
    }

    private void process(XWPFFootnote footnote, Map<String, Object> params, Map<String, Object> mainReg) throws ExceptionReflection {
        // AuxWordParagraph has no fields, so a fresh instance per footnote behaves the same as a
        // shared one.
        new AuxWordParagraph().process(footnote.getParagraphs(), params, mainReg);
    }

}
