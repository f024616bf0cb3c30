package com.fenrevio.basementortools.tools.excel.model;

/**
 * Type of the value of a sheet cell.
 */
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

    /**
     * The name of the type, as written beside a value in the JSON of a sheet ("NUMERIC").
     */
    public String getType() {
        return name();
    }

    /**
     * The type of the name given; STRING for an unknown name.
     */
    public static ExcelCellType getByType(String type) {
        for (ExcelCellType t : values()) {
            if (t.name().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return STRING;
    }

    public String getDescricao() {
        return descricao;
    }
}
