/*
 * Replaces $F{name} and $P{name} placeholders inside single runs, writing the result back to the
 * run's first text position. The run keeps its own formatting this way. Only the text at position
 * 0 is read, so a placeholder split across runs is not matched. Values are formatted the same way
 * as in AuxWordParagraph.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.XWPFRun;

@SuppressWarnings("all")
public class AuxWordRun {

    public void process(List<XWPFRun> runs, Map params, Map mainReg) throws ExceptionReflection {
        // A null run list is ignored rather than failing.
        if (runs == null) {
            return;
        }
        for (XWPFRun r : runs) {
            process(r, params, mainReg);
        }
    }

    public void process(XWPFRun r, Map params, Map field) throws ExceptionReflection {
        String text = r.getText(0);
        // Runs with no text at position 0 are skipped, which also keeps the matcher away from null
        // content.
        if (text == null) {
            return;
        }
        updateFields(r, field, ConstantsRegexWord.REGEX_FIELDS);
        updateFields(r, params, ConstantsRegexWord.REGEX_PARAMS);
    }

    private void updateFields(XWPFRun r, Map reg, String regex) throws ExceptionReflection {
        String content = r.getText(0);
        Pattern pattern = Pattern.compile(regex);
        Matcher matchers = pattern.matcher(content);
        // The matcher scans the original text while content is rewritten. In "$P{a}-$P{a}", the
        // first find replaces both copies, and the second find's replace changes nothing.
        while (matchers.find()) {
            String mainText = matchers.group();
            String field = mainText.substring(mainText.indexOf("{") + 1);
            field = field.substring(0, field.indexOf("}"));

            String ob = getValue(field, reg);
            content = content.replace(mainText, ob);
            // The run is updated after each replacement, so it always holds the latest content
            // even if a later lookup throws.
            r.setText(content, 0);
        }
    }

    /**
     * Null becomes "". Integers are written as is, decimals with two places, dates through
     * ToolDate, and anything else through toString.
     */
    private String getValue(String mainText, Map reg) throws ExceptionReflection {
        Object ob = ToolReflections.getFieldValueFromGetMethod(mainText, reg);
        if (ob == null) {
            ob = "";
        }
        if (ToolReflections.isPrimitiveIntNumber(ob)) {
            return ob.toString();
        }
        if (ToolReflections.isPrimitiveDecNumber(ob)) {
            return ToolFormatter.formataNumero((Number) ob, 2);
        }
        if (ToolReflections.isPrimitiveDate(ob)) {
            return ToolDate.dateToStr((Date) ob);
        }
        return ob.toString();
    }

}
