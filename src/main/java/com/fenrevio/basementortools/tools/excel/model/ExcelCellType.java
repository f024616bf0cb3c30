package com.fenrevio.basementortools.tools.excel.model;


public enum ExcelCellType {

    DATE(0, "Date"),
    NUMERIC(1, "Numeric"),
    STRING(2, "String");

    public final short value;
    private final String descricao;

    ExcelCellType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Boolean getType() {
        // DRAFT-BODY
        return null;
    }
}
