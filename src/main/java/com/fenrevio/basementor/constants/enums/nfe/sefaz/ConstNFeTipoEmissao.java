package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeTipoEmissao {

    CONTIGENCIA_OFFLINE(0, "Contigencia offline"),
    CONTINGENCIA_DPEC(1, "Contingencia dpec"),
    CONTINGENCIA_SVCAN(2, "Contingencia svcan"),
    CONTINGENCIA_SVCRS(3, "Contingencia svcrs"),
    EMISSAO_NORMAL(4, "Emissao normal");

    public final short value;
    private final String descricao;

    ConstNFeTipoEmissao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static ConstNFeTipoEmissao valueOfCodigo(String texto) {
        for (ConstNFeTipoEmissao e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
