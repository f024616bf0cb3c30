package com.fenrevio.basementor.constants.enums.smartcomponente;


public enum EnumConstSmartComponente {

    SMART_COMPONENTS_DASHBOARD(0, "Smart components dashboard"),
    SMART_COMPONENTS_EXECUCAO(1, "Smart components execucao"),
    SMART_COMPONENTS_IMPORTACAO_DADOS(2, "Smart components importacao dados"),
    SMART_FACTORY_FILE_READER(3, "Smart factory file reader");

    public final short value;
    private final String descricao;

    EnumConstSmartComponente(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public Short getTipoExecComponente() {
        // DRAFT-BODY
        return null;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public boolean isExecSmartComponent() {
        // DRAFT-BODY
        return false;
    }

    public static EnumConstSmartComponente get(String texto) {
        for (EnumConstSmartComponente e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
