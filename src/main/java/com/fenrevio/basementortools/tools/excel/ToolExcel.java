package com.fenrevio.basementortools.tools.excel;

import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;
import java.io.File;
import java.io.InputStream;

public class ToolExcel {

    public static ExcelSheet convertToExcel(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String convertToJson(ExcelSheet.Row row, ExcelSheet.Row row2) {
        // DRAFT-BODY
        return null;
    }

    public static ExcelSheet read(String texto, char charValue) {
        // DRAFT-BODY
        return null;
    }

    public static ExcelSheet read(File file) {
        // DRAFT-BODY
        return null;
    }

    public static ExcelSheet read(InputStream inputStream, ExcelType excelType) {
        // DRAFT-BODY
        return null;
    }

    public static void write(File file, ExcelType excelType, ExcelSheet excelSheet) {
        // DRAFT-BODY
    }
}
