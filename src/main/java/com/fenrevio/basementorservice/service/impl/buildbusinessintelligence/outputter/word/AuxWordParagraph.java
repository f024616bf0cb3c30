/*
 * Replaces $F{name} placeholders with values from the main record, then $P{name} placeholders with
 * parameter values, in each paragraph's joined text. Whole numbers are written as is, decimal
 * numbers with two decimal places, dates through ToolDate, and null as an empty string. A
 * paragraph with at least one match is rebuilt as a single run holding the new text. A paragraph
 * with no match keeps its original runs.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

@SuppressWarnings("all")
public class AuxWordParagraph {

    void process(List<XWPFParagraph> paragraphs, Map<String, Object> params, Map<String, Object> mainReg) throws ExceptionReflection {
        for (XWPFParagraph p : paragraphs) {
            // The second pass reads the text the first pass wrote back. A record value that itself
            // contains $P{...} text is therefore replaced again by a parameter.
            updateFields(p, mainReg, ConstantsRegexWord.REGEX_FIELDS);
            updateFields(p, params, ConstantsRegexWord.REGEX_PARAMS);
        }
    }

    /**
     * The paragraph text is matched as a whole, so a placeholder split across several runs is
     * still found. Because of that, the result can only be written back as one run.
     */
    private void updateFields(XWPFParagraph para, Map reg, String regex) throws ExceptionReflection {
        String content = para.getText();
        Pattern pattern = Pattern.compile(regex);
        Matcher matchers = pattern.matcher(content);
        // Replacements are collected first and applied after the scan, so the matcher keeps
        // reading the unchanged original text.
        List<StringToken> tokens = new LinkedList<>();
        while (matchers.find()) {
            String mainText = matchers.group();
            // The name is taken between the braces: "$F{total}" becomes "total}" after the first
            // cut and "total" after the second.
            String field = mainText.substring(mainText.indexOf("{") + 1);
            field = field.substring(0, field.indexOf("}"));
            String ob = getValue(field, reg);
            tokens.add(new StringToken(mainText, ob));
        }
        if (!tokens.isEmpty()) {
            for (StringToken token : tokens) {
                // String.replace changes every occurrence. A placeholder that appears twice is
                // fully replaced by its first token, and the duplicate token then finds nothing to
                // replace.
                content = content.replace(token.getChave(), token.getValor());
            }
            // Removing all runs and adding one new run drops any per-run formatting. The whole
            // paragraph then carries the new run's formatting.
            while (!para.getRuns().isEmpty()) {
                para.removeRun(0);
            }
            XWPFRun run = para.createRun();
            run.setText(content);
        }
    }

    /**
     * The value is looked up through ToolReflections using the placeholder name against the given
     * map. Null becomes "" and falls through to toString. For example, a decimal 1234.5 goes to
     * formataNumero with 2 decimals, while an integer 7 returns "7".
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
