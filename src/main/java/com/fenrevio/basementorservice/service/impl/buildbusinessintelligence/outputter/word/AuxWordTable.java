/*
 * Fills placeholders in tables and repeats a row once for each item of a list. In a table with two
 * or more rows, the first row may name a list with $T{name}. That list is looked up in the main
 * record, then in the parameters. The second row serves as a template: it is cloned once per item
 * and filled with a copy of the main record in which the name maps to that item. The clones are
 * placed after the first row and the template is removed. Nested tables inside cells are filled
 * recursively through processRow.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlException;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRow;

@SuppressWarnings("all")
public class AuxWordTable {

    public void process(List<XWPFTable> tables, Map params, Map mainReg) throws IOException, XmlException, ExceptionReflection {
        for (XWPFTable tbl : tables) {
            process(tbl, params, mainReg);
        }
    }

    public void process(XWPFTable tbl, Map params, Map mainReg) throws IOException, XmlException, ExceptionReflection {
        List<XWPFTableRow> rows = tbl.getRows();
        if (rows.isEmpty()) {
            return;
        }
        // A single-row table has no template row, so it is only filled.
        if (rows.size() == 1) {
            processRow(tbl, rows.get(0), params, mainReg);
            return;
        }
        XWPFTableRow header = rows.get(0);
        // Besides returning the name, this strips the $T token from the first row's cells and
        // rebuilds their scanned paragraphs as single runs.
        String fieldData = getFieldTable(header);
        Object data = mainReg.get(fieldData);
        if (data == null) {
            // A record value under the name takes precedence, and parameters are consulted only
            // when the record has none.
            data = params.get(fieldData);
        }
        processRow(tbl, header, params, mainReg);
        // Only a List value triggers repetition. Any other value, or no value at all, falls to the
        // else branch, which fills the remaining rows normally.
        if ((data != null) && (List.class.isAssignableFrom(data.getClass()))) {
            XWPFTableRow baseRow = rows.get(1);
            List<Map> dados = (List) data;
            int i = 1;
            for (Map dado : dados) {
                // The copy keeps all main-record fields. Putting the item under the table name
                // replaces the list for this row only.
                Map novosDadosCombinados = new HashMap(mainReg);
                novosDadosCombinados.putAll(appendFakeMap(dado, fieldData, i));
                // The template row's XML is parsed into a fresh CTRow, so each clone is
                // independent and the template itself stays unfilled.
                CTRow ctrow = CTRow.Factory.parse(baseRow.getCtRow().newInputStream());
                XWPFTableRow newRow = new XWPFTableRow(ctrow, tbl);
                processRow(tbl, newRow, params, novosDadosCombinados);
                // Inserting at index i places each clone after the first row and the earlier
                // clones, pushing the template down one place.
                tbl.addRow(newRow, i); //insere
                i++;
            }
            // the template row sits at index i after the inserted rows
            boolean templateRemoved = i > 1;
            if (templateRemoved) {
                tbl.removeRow(i);
            }
            if (tbl.getRows().size() > i) {
                for (int j = templateRemoved ? i : i + 1; j < tbl.getRows().size(); j++) {
                    // Rows after the repeated block, such as totals, are filled with the plain
                    // main record and parameters.
                    processRow(tbl, tbl.getRow(j), params, mainReg);
                }
            }
        } else {
            for (int i = 1; i < rows.size(); i++) {
                processRow(tbl, tbl.getRow(i), params, mainReg);
            }
        }
    }

    /**
     * Each cell's paragraphs are filled first, then its nested tables.
     */
    private void processRow(XWPFTable tbl, XWPFTableRow get, Map params, Map mainReg) throws IOException, XmlException, ExceptionReflection {
        for (XWPFTableCell tableCell : get.getTableCells()) {
            new AuxWordParagraph().process(tableCell.getParagraphs(), params, mainReg);
            new AuxWordTable().process(tableCell.getTables(), params, mainReg);
        }
    }

    private String getFieldTable(XWPFTableRow header) {
        for (XWPFTableCell cell : header.getTableCells()) {
            List<XWPFParagraph> paras = cell.getParagraphs();
            String temp = getFieldTable(paras);
            if (ToolMethods.isStrWithData(temp)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Only the first $T match per paragraph is used. If several paragraphs hold one, the last
     * match wins. Every scanned paragraph is rebuilt as one run, even one without a match.
     */
    private String getFieldTable(List<XWPFParagraph> paras) {
        Pattern pattern = Pattern.compile(ConstantsRegexWord.REGEX_TABLES);
        String field = null;
        for (XWPFParagraph para : paras) {
            String text = para.getText();
            Matcher matcher = pattern.matcher(text);
            String content = text;
            if (matcher.find()) {
                String mainText = matcher.group();
                field = mainText.substring(mainText.indexOf("{") + 1);
                field = field.substring(0, field.indexOf("}"));
                String newText = "";
                content = content.replace(mainText, newText);
            }
            while (!para.getRuns().isEmpty()) {
                para.removeRun(0);
            }
            XWPFRun run = para.createRun();
            run.setText(content);

        }
        return field;
    }

    /**
     * Wraps the list item in a one-entry map under the table name so that it can be merged over
     * the main record.
     */
    private Map appendFakeMap(Map dado, String fieldData, int i) {
        Map temp = new HashMap();
        temp.put(fieldData, dado);
        return temp;
    }

}
