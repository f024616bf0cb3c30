package com.fenrevio.basementor.constants.enums.nfe;


public enum EnumConstNFeTipoEmissao {

    CONTIGENCIA_EMISSAO_FS(0, "Contigencia emissao fs"),
    CONTIGENCIA_EPEC_EVENTO_EPEC(1, "Contigencia epec evento epec"),
    CONTIGENCIA_FSDA(2, "Contigencia fsda"),
    CONTIGENCIA_SCAN(3, "Contigencia scan"),
    NORMAL(4, "Normal");

    public final short value;
    private final String descricao;

    EnumConstNFeTipoEmissao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
