package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeTipoIntegracaoPagamento {

    INTEGRADO(0, "Integrado"),
    SEPARADO(1, "Separado");

    public final short value;
    private final String descricao;

    ConstNFeTipoIntegracaoPagamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }
}
