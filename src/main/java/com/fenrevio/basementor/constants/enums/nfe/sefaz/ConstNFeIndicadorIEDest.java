package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeIndicadorIEDest {

    CONTRIBUINTE_ICMS(0, "Contribuinte icms"),
    CONTRIBUINTE_ISENTO_INSCRICAO_CONTRIBUINTES_ICMS(1, "Contribuinte isento inscricao contribuintes icms"),
    NAO_CONTRIBUINTE(2, "Nao contribuinte");

    public final short value;
    private final String descricao;

    ConstNFeIndicadorIEDest(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static ConstNFeIndicadorIEDest valueOfCodigo(String texto) {
        for (ConstNFeIndicadorIEDest e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
