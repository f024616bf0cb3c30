package com.fenrevio.basementor.constants.enums.eventonfe;


public enum NFeConstTipoManifestoDestNFe {

    CIENCIA_DA_EMISSAO(0, "Ciencia da emissao"),
    CONFIRMACAO_DA_OPERACAO(1, "Confirmacao da operacao"),
    DESCONHECIMENTO_DA_OPERACAO(2, "Desconhecimento da operacao"),
    OPERACAO_NAO_REALIZADA(3, "Operacao nao realizada");

    public final short value;
    private final String descricao;

    NFeConstTipoManifestoDestNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static Object valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
