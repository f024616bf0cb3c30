package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeFormaImportacaoIntermediacao {

;

    public final short value;
    private final String descricao;

    ConstNFeFormaImportacaoIntermediacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }
}
