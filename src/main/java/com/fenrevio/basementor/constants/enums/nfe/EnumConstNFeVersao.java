package com.fenrevio.basementor.constants.enums.nfe;


public enum EnumConstNFeVersao {

    VERSAO_1_10(0, "Versao 1 10"),
    VERSAO_2_00(1, "Versao 2 00"),
    VERSAO_3_10(2, "Versao 3 10"),
    VERSAO_4_00(3, "Versao 4 00");

    public final short value;
    private final String descricao;

    EnumConstNFeVersao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigoStr() {
        // DRAFT-BODY
        return null;
    }
}
