package com.fenrevio.basementor.constants.enums.nfe;


public enum EnumConstNFeFinalidadeEmissao {

    NORMAL(0, "Normal"),
    NOTA_DEBITO(1, "Nota debito");

    public final short value;
    private final String descricao;

    EnumConstNFeFinalidadeEmissao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public boolean isComplementar() {
        // DRAFT-BODY
        return false;
    }

    public static EnumConstNFeFinalidadeEmissao get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
