package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum EnumConstNFeFinalidadeEmissaoTipo {

    PAGAMENTO_ANTECIPADO(0, "Pagamento antecipado");

    public final short value;
    private final String descricao;

    EnumConstNFeFinalidadeEmissaoTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
