package com.fenrevio.basementortools.tools.excel.model;


public enum ExcelType {

    CSV(0, "Csv"),
    XLSX(1, "Xlsx");

    public final short value;
    private final String descricao;

    ExcelType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getFileExtDot() {
        // DRAFT-BODY
        return null;
    }

    public static ExcelType getByExtension(Object value) {
        // DRAFT-BODY
        return null;
    }
}
