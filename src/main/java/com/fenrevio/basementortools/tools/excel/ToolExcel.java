/*
 * Moves sheets between an in-memory ExcelSheet model and JSON, delimited text and Apache POI
 * workbooks. read(File) chooses the format from the extension and hands the stream to
 * read(InputStream, ExcelType). That method either decodes the text and cuts it with splitCsv, or
 * reads the workbook's first sheet cell by cell through readCell. write takes the opposite path,
 * quoting CSV values through quoteCsv and cleaning workbook sheet names through safeSheetName.
 * convertToExcel and convertToJson move between JSON and the model, and they share the one static
 * ObjectMapper.
 */
package com.fenrevio.basementortools.tools.excel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.excel.model.ExcelCellType;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;
import com.fenrevio.basementortools.tools.file.ToolFile;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Reading and writing sheets (XLSX, XLS and CSV, through Apache POI) and converting them to and
 * from JSON.
 * <p>
 * A CSV file is read with ';' or ',' as separator (the one its first line has, ';' first), its
 * values between double quotes when they hold the separator; it is written with ';'.
 */
public class ToolExcel {

    /**
     * Shared by both JSON conversions; it is never reconfigured after creation, so concurrent
     * readTree and writeValueAsString calls on it are supported by Jackson.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * The sheet of a JSON array of objects: the header holds the keys of the objects (in the
     * order first met) and each object is a row. A key "nameClass" beside a key "name" gives the
     * type of that column ({@link ExcelCellType#getType()}); a DATE value is epoch milliseconds.
     */
    public static ExcelSheet convertToExcel(String json) throws ExceptionIO {
        ExcelSheet sheet = new ExcelSheet();
        ExcelSheet.Row header = sheet.getHeader();
        List<String> columns = new ArrayList<>();
        JsonNode root;
        try {
            root = MAPPER.readTree(json);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        // By this point getHeader has already added an empty header row, so a root that is an
        // object or a scalar yields a sheet with one empty row.
        if (root == null || !root.isArray()) {
            return sheet;
        }
        // A first pass gathers every column before any row is built, so all rows use the same
        // indices: [{"a":1},{"b":2,"a":3}] gives header a at 0 and b at 1.
        for (JsonNode obj : root) {
            for (Iterator<String> it = obj.fieldNames(); it.hasNext(); ) {
                String key = it.next();
                // The check is made per object: "dataClass" is skipped only in objects that also
                // hold "data", and anywhere else it becomes a column of its own.
                if (key.endsWith("Class") && obj.has(key.substring(0, key.length() - "Class".length()))) {
                    continue;
                }
                if (!columns.contains(key)) {
                    columns.add(key);
                    header.newCell(columns.size() - 1).setString(key);
                }
            }
        }
        for (JsonNode obj : root) {
            ExcelSheet.Row row = new ExcelSheet.Row();
            for (int i = 0; i < columns.size(); i++) {
                String key = columns.get(i);
                JsonNode v = obj.get(key);
                // A missing or null value leaves a gap in the row, so getCell returns null at that
                // index.
                if (v == null || v.isNull()) {
                    continue;
                }
                JsonNode t = obj.get(key + "Class");
                // Without a type key, JSON numbers become NUMERIC and everything else STRING; an
                // unrecognised type name also falls to STRING through getByType.
                ExcelCellType type = t == null ? (v.isNumber() ? ExcelCellType.NUMERIC : ExcelCellType.STRING) : ExcelCellType.getByType(t.asText());
                ExcelSheet.Cell cell = row.newCell(i);
                // A declared type that does not fit the value falls through to text, so
                // {"d":"x","dClass":"DATE"} stores the string "x".
                if (type == ExcelCellType.DATE && v.isNumber()) {
                    cell.setDate(new Date(v.asLong()));
                } else if (type == ExcelCellType.NUMERIC && v.isNumber()) {
                    cell.setNumeric(v.numberValue());
                } else {
                    cell.setString(v.asText());
                }
            }
            sheet.getRows().add(row);
        }
        return sheet;
    }

    /**
     * One row as a JSON object keyed by the header texts: a dotted header ("cliente.nome") gives
     * a nested object; numbers go as numbers, dates as epoch milliseconds, texts as texts. Empty
     * cells are left out.
     */
    public static String convertToJson(ExcelSheet.Row header, ExcelSheet.Row row) throws ExceptionIO {
        ObjectNode root = MAPPER.createObjectNode();
        for (ExcelSheet.Cell h : header.getCells()) {
            String key = h.asString();
            // Header cells with blank text or no index have no key to use, so their column is left
            // out of the JSON.
            if (key == null || key.trim().isEmpty() || h.getIndex() == null) {
                continue;
            }
            ExcelSheet.Cell c = row.getCell(h.getIndex());
            if (c == null || c.getValue() == null) {
                continue;
            }
            // Each dot opens one level of nesting, so "a.b.c" puts the value at root.a.b.c.
            String[] path = key.trim().split("\\.");
            ObjectNode node = root;
            for (int i = 0; i < path.length - 1; i++) {
                JsonNode child = node.get(path[i]);
                // A scalar already sitting on the path is replaced by an object, so a column "a"
                // followed by a column "a.b" loses the value of "a".
                if (!(child instanceof ObjectNode)) {
                    child = node.putObject(path[i]);
                }
                node = (ObjectNode) child;
            }
            String last = path[path.length - 1];
            Object v = c.getValue();
            if (v instanceof Number) {
                // Every number is written as a double, so the cell value 12 appears as 12.0.
                node.put(last, ((Number) v).doubleValue());
            } else if (v instanceof Date) {
                // Epoch milliseconds are the same form convertToExcel reads for a DATE column, so
                // values survive the round trip.
                node.put(last, ((Date) v).getTime());
            } else {
                node.put(last, v.toString());
            }
        }
        try {
            return MAPPER.writeValueAsString(root);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * The sheet of a delimited text, cut at the separator given.
     */
    public static ExcelSheet read(String texto, char separator) throws ExceptionIO {
        ExcelSheet sheet = new ExcelSheet();
        if (texto == null) {
            return sheet;
        }
        for (List<String> values : splitCsv(texto, separator)) {
            ExcelSheet.Row row = new ExcelSheet.Row();
            for (int i = 0; i < values.size(); i++) {
                // Empty values create no cell but still advance the index, so "a;;c" gives cells
                // at 0 and 2.
                if (!values.get(i).isEmpty()) {
                    row.newCell(i).setString(values.get(i));
                }
            }
            sheet.getRows().add(row);
        }
        return sheet;
    }

    /**
     * The sheet of a file, by its extension (.xlsx, .xls or .csv; any other is read as a
     * workbook).
     */
    public static ExcelSheet read(File file) throws ExceptionIO {
        // An unknown or missing extension gives null, and such a file is opened on the workbook
        // path; WorkbookFactory detects XLS or XLSX from the content itself.
        ExcelType type = ExcelType.getByExtension(ToolFile.getExtFileWithoutDot(file));
        try (InputStream in = new FileInputStream(file)) {
            ExcelSheet sheet = read(in, type == null ? ExcelType.XLSX : type);
            // The file name replaces the sheet name that the workbook path sets.
            sheet.setName(file.getName());
            return sheet;
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * The sheet of a stream in the format given (the first sheet of a workbook).
     */
    public static ExcelSheet read(InputStream in, ExcelType type) throws ExceptionIO {
        try {
            if (type == ExcelType.CSV) {
                // The whole stream is loaded into memory, and a leading byte order mark is removed
                // so it does not end up inside the first header text.
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceFirst("^\uFEFF", "");
                String first = text.split("\r\n|\n|\r", 2)[0];
                // The separator is ';' when the first line holds one or holds no ',' at all, and
                // ',' otherwise: "a;b,c" gives ';', "a,b" gives ',' and "a" gives ';'. Quotes are
                // ignored in this check.
                return read(text, first.indexOf(';') >= 0 || first.indexOf(',') < 0 ? ';' : ',');
            }
            // Only the workbook is closed here; when called from read(File), the stream is closed
            // there.
            try (Workbook wb = WorkbookFactory.create(in)) {
                ExcelSheet sheet = new ExcelSheet();
                if (wb.getNumberOfSheets() == 0) {
                    return sheet;
                }
                Sheet s = wb.getSheetAt(0);
                sheet.setName(s.getSheetName());
                DataFormatter fmt = new DataFormatter();
                int last = s.getLastRowNum();
                // The r >= 0 guard ends the loop at once when POI reports a negative first row for
                // an empty sheet. Missing rows in between are still added as empty rows, so list
                // positions follow sheet row numbers counted from the first row.
                for (int r = s.getFirstRowNum(); r <= last && r >= 0; r++) {
                    Row poiRow = s.getRow(r);
                    ExcelSheet.Row row = new ExcelSheet.Row();
                    if (poiRow != null) {
                        for (Cell cell : poiRow) {
                            readCell(cell, row, fmt);
                        }
                    }
                    sheet.getRows().add(row);
                }
                return sheet;
            }
        } catch (IOException | RuntimeException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Writes the sheet to the file in the format given, replacing it.
     */
    public static void write(File file, ExcelType type, ExcelSheet sheet) throws ExceptionIO {
        if (type == ExcelType.CSV) {
            StringBuilder sb = new StringBuilder();
            for (ExcelSheet.Row row : sheet.getRows()) {
                // Every index up to the greatest one is written, empty where there is no cell; a
                // row without cells gives max -1 and becomes just a line break.
                int max = row.getMaxCellIndex();
                for (int i = 0; i <= max; i++) {
                    if (i > 0) {
                        sb.append(';');
                    }
                    ExcelSheet.Cell c = row.getCell(i);
                    sb.append(quoteCsv(c == null ? "" : c.toString()));
                }
                sb.append("\r\n");
            }
            ToolFile.writeStringInFile(file, sb.toString());
            return;
        }
        // XLS selects HSSF and any other type selects XSSF; the stream is closed before the
        // workbook, after write has finished.
        try (Workbook wb = type == ExcelType.XLS ? new org.apache.poi.hssf.usermodel.HSSFWorkbook() : new XSSFWorkbook();
             OutputStream out = new FileOutputStream(file)) {
            // A blank name becomes "Planilha"; any other name is cleaned before POI validates it.
            Sheet s = wb.createSheet(sheet.getName() == null || sheet.getName().trim().isEmpty() ? "Planilha" : safeSheetName(sheet.getName()));
            // A single date style is created once and shared by every date cell, instead of adding
            // a new style to the workbook for each cell.
            CellStyle dateStyle = wb.createCellStyle();
            dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy hh:mm:ss"));
            int r = 0;
            for (ExcelSheet.Row row : sheet.getRows()) {
                // Rows are numbered one after another from 0, so an empty model row still takes up
                // a sheet row.
                Row poiRow = s.createRow(r++);
                for (ExcelSheet.Cell c : row.getCells()) {
                    if (c.getIndex() == null || c.getValue() == null) {
                        continue;
                    }
                    Cell cell = poiRow.createCell(c.getIndex());
                    Object v = c.getValue();
                    if (v instanceof Number) {
                        cell.setCellValue(((Number) v).doubleValue());
                    } else if (v instanceof Date) {
                        cell.setCellValue((Date) v);
                        cell.setCellStyle(dateStyle);
                    } else {
                        cell.setCellValue(v.toString());
                    }
                }
            }
            wb.write(out);
        } catch (IOException | RuntimeException e) {
            throw new ExceptionIO(e);
        }
    }

    private static void readCell(Cell cell, ExcelSheet.Row row, DataFormatter fmt) {
        // A formula cell is read by its cached result type and is not evaluated, so it yields the
        // value last saved in the file.
        CellType t = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        ExcelSheet.Cell c;
        switch (t) {
            case NUMERIC:
                c = row.newCell(cell.getColumnIndex());
                // POI stores dates as numbers, and only the cell's date format tells the two
                // apart.
                if (DateUtil.isCellDateFormatted(cell)) {
                    c.setDate(cell.getDateCellValue());
                } else {
                    c.setNumeric(cell.getNumericCellValue());
                }
                break;
            case BOOLEAN:
                // Booleans are kept as the text "true" or "false".
                row.newCell(cell.getColumnIndex()).setString(String.valueOf(cell.getBooleanCellValue()));
                break;
            case STRING:
                String s = cell.getStringCellValue();
                if (s != null && !s.isEmpty()) {
                    row.newCell(cell.getColumnIndex()).setString(s);
                }
                break;
            case BLANK:
            case _NONE:
                break;
            default:
                // Every remaining type, such as an error cell, is kept as the text DataFormatter
                // shows for it, unless that text is empty.
                String f = fmt.formatCellValue(cell);
                if (!f.isEmpty()) {
                    row.newCell(cell.getColumnIndex()).setString(f);
                }
        }
    }

    /**
     * The cells of each non-empty line. A line ends at a line break outside quotes, so a quoted
     * cell may hold line breaks.
     */
    private static List<List<String>> splitCsv(String texto, char sep) {
        List<List<String>> lines = new ArrayList<>();
        List<String> ret = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        // Stays true until the current line has any character, so blank lines are dropped, while a
        // line of only spaces still yields one empty value.
        boolean empty = true;
        for (int i = 0; i < texto.length(); i++) {
            char ch = texto.charAt(i);
            if (quoted) {
                if (ch == '"') {
                    // Inside quotes, a doubled quote stands for one quote character. A single
                    // quote closes the quoted part, and any text after it is appended to the same
                    // value.
                    if (i + 1 < texto.length() && texto.charAt(i + 1) == '"') {
                        sb.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    sb.append(ch);
                }
            } else if (ch == '\r' || ch == '\n') {
                if (!empty) {
                    ret.add(sb.toString().trim());
                    lines.add(ret);
                }
                ret = new ArrayList<>();
                sb.setLength(0);
                empty = true;
                // A CR LF pair counts as one line break.
                if (ch == '\r' && i + 1 < texto.length() && texto.charAt(i + 1) == '\n') {
                    i++;
                }
                continue;
            } else if (ch == '"' && sb.length() == 0) {
                quoted = true;
            } else if (ch == sep) {
                // Values are trimmed, quoted ones included, so spaces at the edges of a quoted
                // value are lost.
                ret.add(sb.toString().trim());
                sb.setLength(0);
            } else {
                sb.append(ch);
            }
            empty = false;
        }
        // The last line is kept even when the text has no final line break.
        if (!empty) {
            ret.add(sb.toString().trim());
            lines.add(ret);
        }
        return lines;
    }

    private static String quoteCsv(String v) {
        // Quoting is needed only for ';', quotes and line breaks, which matches the separator
        // write uses; 'a"b' becomes "a""b".
        if (v.indexOf(';') >= 0 || v.indexOf('"') >= 0 || v.indexOf('\n') >= 0 || v.indexOf('\r') >= 0) {
            return "\"" + v.replace("\"", "\"\"") + "\"";
        }
        return v;
    }

    private static String safeSheetName(String name) {
        // Sheet names may not hold \ / ? * [ ] : or run past 31 characters, so those characters
        // become '_' and longer names are cut.
        String n = name.replaceAll("[\\\\/?*\\[\\]:]", "_");
        return n.length() > 31 ? n.substring(0, 31) : n;
    }
}
