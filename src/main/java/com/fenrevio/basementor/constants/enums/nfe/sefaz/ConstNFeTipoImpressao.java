package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeTipoImpressao {

;

    public final short value;
    private final String descricao;

    ConstNFeTipoImpressao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object valueOfCodigo(String texto) {
        // DRAFT-BODY
        return null;
    }
}
