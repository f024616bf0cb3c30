/*
 * Writes a small sheet to a temporary file as XLSX, XLS and CSV and reads it back through
 * ToolExcel, checking that each cell keeps its type, value and column. The sheet leaves column 2
 * unwritten, and one value holds the CSV separator and double quotes. The CSV tests check the
 * exact text written, then how a comma-separated input and a line break inside quotes are read.
 * Reading treats the first row as the header, so data rows start at index 1 of getRows.
 */
package com.fenrevio.basementortools.tools.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementortools.tools.excel.model.ExcelCellType;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ToolExcel writing a sheet to a file and reading it back (XLSX and XLS through POI, CSV as the
 * Excel-to-CSV conversion writes it), and a row turned into the JSON of an entity import.
 */
class ToolExcelTest {

    @TempDir
    Path dir;

    /**
     * Header columns are 0, 1 and 3, so column 2 stays empty. Row cells are created out of order
     * (3 before 0), so the output must follow the column index, not the order of creation.
     */
    private static ExcelSheet sheet(Date date) {
        ExcelSheet sheet = new ExcelSheet();
        sheet.getHeader().newCell(0).setString("cliente.nome");
        sheet.getHeader().newCell(1).setString("valor");
        sheet.getHeader().newCell(3).setString("data");
        ExcelSheet.Row row = new ExcelSheet.Row();
        row.newCell(3).setDate(date);
        row.newCell(0).setString("Ana; \"Filial\"");
        row.newCell(1).setNumeric(1234.5);
        sheet.getRows().add(row);
        return sheet;
    }

    @Test
    void workbookKeepsTypesAndColumns() throws Exception {
        // The comparison below is in whole seconds, so a millisecond rounding of the stored date
        // would not fail it. This instant has no millisecond part anyway: 1_700_000_000_000 ms is
        // 1_700_000_000 s.
        Date date = new Date(1_700_000_000_000L);
        for (ExcelType type : new ExcelType[]{ExcelType.XLSX, ExcelType.XLS}) {
            File file = dir.resolve("plan" + type.getFileExtDot()).toFile();
            ToolExcel.write(file, type, sheet(date));
            ExcelSheet read = ToolExcel.read(file);
            assertEquals(file.getName(), read.getName());
            // Two rows means the header plus the one data row.
            assertEquals(2, read.getRowsNumber());
            ExcelSheet.Row row = read.getRowsExceptHead().get(0);
            assertEquals("Ana; \"Filial\"", row.getCellAsString(0));
            assertEquals(ExcelCellType.NUMERIC, row.getCell(1).getType());
            assertEquals(1234.5, row.getCell(1).asDouble());
            // A column that was never written reads back as null, not as an empty cell.
            assertNull(row.getCell(2));
            assertEquals(ExcelCellType.DATE, row.getCell(3).getType());
            assertEquals(date.getTime() / 1000, ((Date) row.getCell(3).getValue()).getTime() / 1000);
            // The dotted header "cliente.nome" becomes a nested object. The date becomes epoch
            // milliseconds, truncated to whole seconds as above: 1700000000 * 1000 =
            // 1700000000000.
            assertEquals("{\"cliente\":{\"nome\":\"Ana; \\\"Filial\\\"\"},\"valor\":1234.5,\"data\":"
                    + (date.getTime() / 1000 * 1000) + "}", ToolExcel.convertToJson(read.getHeader(), row));
        }
    }

    @Test
    void csvQuotesTheSeparatorAndReadsBack() throws Exception {
        File file = dir.resolve("plan.csv").toFile();
        ToolExcel.write(file, ExcelType.CSV, sheet(new Date(0)));
        String text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
        // A semicolon separates fields and CRLF ends each row. The empty column 2 gives ";;". The
        // value holding ';' is quoted, with its inner quotes doubled. The date text comes from
        // Cell.asString, so this test does not fix a date format.
        assertEquals("cliente.nome;valor;;data\r\n\"Ana; \"\"Filial\"\"\";1234.5;;"
                + new ExcelSheet.Cell() {{ setDate(new Date(0)); }}.asString() + "\r\n", text);
        ExcelSheet read = ToolExcel.read(file);
        assertEquals("Ana; \"Filial\"", read.getRows().get(1).getCellAsString(0));
        assertEquals(1234.5, read.getRows().get(1).getCell(1).asDouble());
        assertNull(read.getRows().get(1).getCell(2));
        // A file with commas only is cut at the commas.
        ExcelSheet comma = ToolExcel.read(new java.io.ByteArrayInputStream("a,b\n1,\"2,5\"".getBytes(StandardCharsets.UTF_8)), ExcelType.CSV);
        // The quoted field keeps its comma as text. asDouble then reads "2,5" as 2.5, taking the
        // comma as a decimal separator.
        assertEquals("2,5", comma.getRows().get(1).getCellAsString(1));
        assertEquals(2.5, comma.getRows().get(1).getCell(1).asDouble());
    }

    @Test
    void csvKeepsALineBreakInsideQuotes() throws Exception {
        File file = dir.resolve("obs.csv").toFile();
        ExcelSheet sheet = new ExcelSheet();
        sheet.getHeader().newCell(0).setString("obs");
        sheet.getHeader().newCell(1).setString("valor");
        ExcelSheet.Row row = new ExcelSheet.Row();
        row.newCell(0).setString("linha 1\r\nlinha 2");
        row.newCell(1).setNumeric(7);
        sheet.getRows().add(row);
        ToolExcel.write(file, ExcelType.CSV, sheet);
        ExcelSheet read = ToolExcel.read(file);
        // Two rows shows that the CRLF inside the quoted value did not start a new row.
        assertEquals(2, read.getRowsNumber());
        assertEquals("linha 1\r\nlinha 2", read.getRows().get(1).getCellAsString(0));
        assertEquals(7.0, read.getRows().get(1).getCell(1).asDouble());
    }
}
