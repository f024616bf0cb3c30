/*
 * Exports the BI result rows to an .xlsx workbook with one sheet named "business_intelligence", in
 * a temporary file that the JVM deletes at exit. No header is computed in advance. Each row writes
 * its own map's values left to right in key iteration order from column 0, and each key is
 * recorded as a header name as its value is placed. The header row 0 is written last from those
 * accumulated names, so header position i is the i-th new key in the order the rows were written.
 * I/O failures are wrapped in ExceptionBuildBI.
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

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class BIExcelXlsxDiretoOutputter extends BIBaseOutputter {

    /**
     * Header names in the order the keys were first placed. The list is kept across calls on the
     * same instance.
     */
    private final List<String> cabecalho = new LinkedList<>();
    private CellStyle numberCellStille;
    private CellStyle dateCellStyle;

    @Override
    public DataOutputBI outputData(final DataResultBI data, final String fileName) throws ExceptionBuildBI {
        try {
            // The caller's fileName goes in as the prefix, so it only shows up when no name comes
            // from the result.
            File arquivo = createTempFile(data, fileName, ConstEnumFormImprBI.EXCEL_XLSX.getExtensao());
            arquivo.deleteOnExit();

            final XSSFWorkbook wb = new XSSFWorkbook();
            final String sheetName = "business_intelligence";
            final XSSFSheet sheet1 = wb.createSheet(sheetName);

            List<Map> aux = new ArrayList<>();
            if (data.getData() != null) {
                aux = ToolMap.resumeMaps(data.getData());
            }

            // The rows are written first, because the header names are gathered while they are
            // written. Row 0 is filled afterwards.
            appendToFileMain(sheet1, 1, aux, wb);
            createCabecalho(sheet1);

            FileOutputStream movimento = null;
            // The stream is opened inside the try, so the null check in finally also covers a
            // constructor failure.
            try {
                movimento = new FileOutputStream(arquivo);
                wb.write(movimento);
                movimento.flush();
            } finally {
                if (movimento != null) {
                    movimento.close();
                }
            }

            final DataOutputBI out = new DataOutputBI();
            out.setFile(arquivo);
            return out;
        } catch (IOException ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        } catch (ExceptionIO ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        }
    }

    private void createCabecalho(final XSSFSheet sheet1) {
        Row row = sheet1.createRow(0);
        int i = 0;
        for (Object o : cabecalho) {
            String aux = (String) o;
            row.createCell(i).setCellValue(aux);
            i++;
        }
    }

    private void appendToFileMain(final XSSFSheet sheet1, int rowCount, final List<Map> resultados, final XSSFWorkbook wb) {
        // Every row starts at column 0, because appendToFile receives its own copy of the counter.
        int collumnCount = 0;
        for (Map map : resultados) {
            final Row row = sheet1.createRow(rowCount);
            appendToFile(row, map, collumnCount, wb);
            rowCount++;
        }
    }

    private void appendToFile(final Row row, int collumnCount, final List<Map> resultados, final XSSFWorkbook wb) {
        // Writes each map into the same row from the same start column, so a later map overwrites
        // earlier cells in the columns both maps use.
        for (Map map : resultados) {
            appendToFile(row, map, collumnCount, wb);
        }
    }

    private void appendToFile(final Row row, final Map map, int collumnCount, final XSSFWorkbook wb) {
        // The map's key iteration order decides the column order, and each row follows its own
        // map.
        final Set keySet = map.keySet();
        for (Object key : keySet) {
            Object object = map.get(key);
            if (object instanceof Date) {
                final Cell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleDate(wb));
                cell.setCellValue((Date) object);
                addToCabecalho(key);
                collumnCount++;
                continue;
            }
            if (object instanceof Float) {
                final Cell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(Double.parseDouble(object.toString()));
                addToCabecalho(key);
                collumnCount++;
                continue;
            }
            if (object instanceof Double) {
                final Cell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(Double.parseDouble(object.toString()));
                addToCabecalho(key);
                collumnCount++;
                continue;
            }
            if (object instanceof BigDecimal) {
                final Cell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(Double.parseDouble(object.toString()));
                addToCabecalho(key);
                collumnCount++;
                continue;
            }
            if (object instanceof Number) {
                final Cell cell = row.createCell(collumnCount);
                cell.setCellValue(Double.parseDouble(object.toString()));
                addToCabecalho(key);
                collumnCount++;
                continue;
            }
            // A collection is skipped without a cell, without advancing the column and without a
            // header name. In {a:1, items:[...], b:2}, a goes to column 0 and b to column 1.
            if (object instanceof Collection) {
                continue;
            }
            if (object != null) {
                row.createCell(collumnCount).setCellValue(object.toString());
                addToCabecalho(key);
                collumnCount++;
                continue;
            }
            // Null values still take a column, as an empty text cell, and their key is still
            // recorded.
            row.createCell(collumnCount).setCellValue("");
            addToCabecalho(key);
            collumnCount++;
            continue;
        }
    }

    /**
     * A null key is never recorded, and the other keys are stored by their toString.
     */
    private void addToCabecalho(final Object key) {
        if (!cabecalho.contains(key)) {
            if (key != null) {
                cabecalho.add(key.toString());
            }
        }
    }

    /**
     * There is no key cache, so every non-empty collection is expanded each time it is met. Maps
     * without a non-empty collection go to ret as rows.
     */
    private void checkFields(final Map mapInp, final List<Map> ret) {
        boolean containsCollection = false;
        final Set keys = mapInp.keySet();
        for (Object key : keys) {
            Object found = mapInp.get(key);
            if (found instanceof Collection) {
                if (!((Collection) found).isEmpty()) {
                    addToMap(mapInp, (Collection) found, ret);
                    containsCollection = true;
                }
            }
        }
        if (!containsCollection) {
            ret.add(mapInp);
        }
    }

    private void addToMap(final Map mapInp, final Collection<Map> collection, final List<Map> ret) {
        // The child is checked before the parent's entries are merged in. ret holds the same map
        // object, so the merged entries still show in the row. The parent's collection is copied
        // only after the check, so it is not expanded again.
        for (Map map : collection) {
            checkFields(map, ret);
            map.putAll(mapInp);
        }
    }

    private CellStyle getCellStyleDate(final XSSFWorkbook wb) {
        // Created on the first date cell and then shared, so each cell does not add a new style to
        // the workbook.
        if (dateCellStyle == null) {
            dateCellStyle = wb.createCellStyle();
            short df = wb.createDataFormat().getFormat("dd/MM/yyyy HH:mm:ss");
            dateCellStyle.setDataFormat(df);
        }
        return dateCellStyle;
    }

    private CellStyle getCellStyleNumberDec(final XSSFWorkbook wb) {
        // Shared two-decimal format with thousands grouping, so 1234.5 is shown as 1,234.50.
        if (numberCellStille == null) {
            numberCellStille = wb.createCellStyle();
            short df = wb.createDataFormat().getFormat("#,##0.00");
            numberCellStille.setDataFormat(df);
        }
        return numberCellStille;
    }
}
