package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeFinalidade {

;

    public final short value;
    private final String descricao;

    ConstNFeFinalidade(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }
}
