/*
 * Exports the BI result rows to an .xls workbook with a single sheet named "BI", in a temporary
 * file that the JVM deletes at exit. First the header list is built as the union of the keys of
 * every row. Then each row is written from sheet row 1, one cell per header column, and the header
 * row 0 is written last. The cell type and style depend on the class of each value, and the date
 * and decimal styles are created once and then reused. POI argument errors get a separate error
 * code from I/O errors.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementortools.tools.map.ToolMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;

public class BIExcelDiretoOutputter extends BIBaseOutputter {

    /**
     * Unique column names as the string forms of the keys, in order of first appearance. The list
     * only grows and is kept across calls on the same instance.
     */
    private final List<String> cabecalho = new LinkedList<>();
    /**
     * Cached styles, created on first use from the workbook passed in.
     */
    private CellStyle numberCellStille;
    private CellStyle dateCellStyle;

    @Override
    public DataOutputBI outputData(final DataResultBI data, final String fileName) throws ExceptionBuildBI {
        try {
            // The caller's fileName goes in as the prefix, so it only shows up when no name comes
            // from the result.
            final File arquivo = createTempFile(data, fileName, ConstEnumFormImprBI.EXCEL_XLS.getExtensao());
            arquivo.deleteOnExit();

            final HSSFWorkbook wb = new HSSFWorkbook();
            final String sheetName = "BI";
            final HSSFSheet sheet1 = wb.createSheet(sheetName);

            List<Map> aux = new ArrayList<>();
            if (data.getData() != null) {
                aux = ToolMap.resumeMaps(data.getData());
            }

            // The header must be complete before the rows are written, because appendToFile places
            // each value by its header position.
            appendCabecalho(aux);
            // Starting at row 1 leaves row 0 free for the header written next.
            appendToFileMain(sheet1, 1, aux, wb);
            createCabecalho(sheet1);

            FileOutputStream movimento = null;
            movimento = new FileOutputStream(arquivo);
            // The stream is closed in finally, even when the write fails.
            try {
                wb.write(movimento);
                movimento.flush();
            } finally {
                movimento.close();
            }

            final DataOutputBI out = new DataOutputBI();
            out.setFile(arquivo);
            return out;
        } catch (IOException ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        } catch (ExceptionIO ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        } catch (IllegalArgumentException ex) {
            throw new ExceptionBuildBI("E.ERP.0747.027", ex);
        }
    }

    private void createCabecalho(final HSSFSheet sheet1) {
        // Puts the i-th header name in column i, the same column appendToFile uses for that key.
        HSSFRow row = sheet1.createRow(0);
        int i = 0;
        for (Object o : cabecalho) {
            String aux = (String) o;
            row.createCell(i).setCellValue(aux);
            i++;
        }
    }

    private void appendToFileMain(final HSSFSheet sheet1, int rowCount, final List<Map> resultados, final HSSFWorkbook wb) {
        // Every row starts at column 0, because appendToFile receives its own copy of the counter.
        int collumnCount = 0;
        for (Map map : resultados) {
            final HSSFRow row = sheet1.createRow(rowCount);
            appendToFile(row, map, collumnCount, wb);
            rowCount++;
        }
    }

    /**
     * The checks run in order: Float, Double and BigDecimal come before the generic Number, so
     * they get the "#,##0.00" style. Integer and Long get a numeric cell with no style. Each value
     * goes through toString and parseDouble, so BigDecimal 12.345 is stored as 12.345 and shown as
     * 12.35.
     */
    private void appendToFile(final HSSFRow row, final Map map, int collumnCount, final HSSFWorkbook wb) {
        for (Object key : cabecalho) {
            Object object = map.get(key);
            if (object instanceof Date) {
                final HSSFCell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleDate(wb));
                cell.setCellValue((Date) object);
                collumnCount++;
                continue;
            }
            if (object instanceof Float) {
                final HSSFCell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(Double.parseDouble(object.toString()));
                collumnCount++;
                continue;
            }
            if (object instanceof Double) {
                final HSSFCell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(Double.parseDouble(object.toString()));
                collumnCount++;
                continue;
            }
            if (object instanceof BigDecimal) {
                final HSSFCell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(Double.parseDouble(object.toString()));
                collumnCount++;
                continue;
            }
            if (object instanceof Number) {
                final HSSFCell cell = row.createCell(collumnCount);
                cell.setCellValue(Double.parseDouble(object.toString()));
                collumnCount++;
                continue;
            }
            // No cell is created for a collection, but the column still advances so the later
            // values stay under their headers.
            if (object instanceof Collection) {
                collumnCount++;
                continue;
            }
            if (object != null) {
                row.createCell(collumnCount).setCellValue(object.toString());
                collumnCount++;
                continue;
            }
            // Null or missing values get an empty text cell so that every header column has a
            // cell.
            row.createCell(collumnCount).setCellValue("");
            collumnCount++;
            continue;
        }
    }

    /**
     * count is never reassigned from -1, so the keys of every row are visited. Repeats are
     * ignored, so rows {a,b} and {b,c} give the header a, b, c.
     */
    private void appendCabecalho(final List<Map> maps) {
        int count = -1;
        for (Map m : maps) {
            final Set keySet = m.keySet();
            if (count == -1 || keySet.size() != count) {
                for (Object key : keySet) {
                    addToCabecalho(key);
                }
            }
        }
    }

    private void addToCabecalho(final Object key) {
        if (!cabecalho.contains(String.valueOf(key))) {
            cabecalho.add(String.valueOf(key));
        }
    }

    /**
     * Same flattening as in the CSV exporter. Each non-empty collection under a key not yet in
     * keyCache is expanded into child maps that carry this map's entries, and maps with nothing
     * expanded go to ret.
     */
    private void checkFields(final Map mapInp, final List<Map> ret, final List keyCache) {
        boolean containsCollection = false;
        final Set keys = mapInp.keySet();
        for (Object key : keys) {
            Object found = mapInp.get(key);
            if (found instanceof Collection) {
                if (!((Collection) found).isEmpty()) {
                    if (!keyCache.contains(key)) {
                        keyCache.add(key);
                        addToMap(mapInp, (Collection) found, ret, keyCache);
                        containsCollection = true;
                    }
                }
            }
        }
        if (!containsCollection) {
            ret.add(mapInp);
        }
    }

    private void addToMap(final Map mapInp, final Collection<Map> collection, final List<Map> ret, final List keyCache) {
        // Parent entries overwrite child entries with the same key before the child is checked.
        for (Map map : collection) {
            map.putAll(mapInp);
            checkFields(map, ret, keyCache);
        }
    }

    private CellStyle getCellStyleDate(final HSSFWorkbook wb) {
        // Created on the first date cell and then shared by all date cells, so each cell does not
        // add a new style to the workbook.
        if (dateCellStyle == null) {
            dateCellStyle = wb.createCellStyle();
            short df = wb.createDataFormat().getFormat("dd/MM/yyyy HH:mm:ss");
            dateCellStyle.setDataFormat(df);
        }
        return dateCellStyle;
    }

    private CellStyle getCellStyleNumberDec(final HSSFWorkbook wb) {
        // Shared two-decimal format with thousands grouping, so 1234.5 is shown as 1,234.50.
        if (numberCellStille == null) {
            numberCellStille = wb.createCellStyle();
            short df = wb.createDataFormat().getFormat("#,##0.00");
            numberCellStille.setDataFormat(df);
        }
        return numberCellStille;
    }

}
