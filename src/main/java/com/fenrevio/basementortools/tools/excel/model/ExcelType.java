package com.fenrevio.basementortools.tools.excel.model;

/**
 * File formats of a sheet.
 */
public enum ExcelType {

    CSV(0, "csv"),
    XLSX(1, "xlsx"),
    XLS(2, "xls");

    public final short value;
    private final String extension;

    ExcelType(int value, String extension) {
        this.value = (short) value;
        this.extension = extension;
    }

    /**
     * The file extension with its dot (".csv").
     */
    public String getFileExtDot() {
        return "." + extension;
    }

    /**
     * The format of the file extension given, with or without its dot, in any case; null for an
     * extension that is not a sheet.
     */
    public static ExcelType getByExtension(String extension) {
        if (extension == null) {
            return null;
        }
        String e = extension.trim().toLowerCase();
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        for (ExcelType t : values()) {
            if (t.extension.equals(e)) {
                return t;
            }
        }
        return null;
    }
}
