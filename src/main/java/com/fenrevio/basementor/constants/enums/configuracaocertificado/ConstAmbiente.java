package com.fenrevio.basementor.constants.enums.configuracaocertificado;


public enum ConstAmbiente {

    HOMOLOGACAO(0, "Homologacao"),
    PRODUCAO(1, "Producao");

    public final short value;
    private final String descricao;

    ConstAmbiente(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public String getDescricao() {
        return descricao;
    }

    public static ConstAmbiente valueOfCodigo(String texto) {
        for (ConstAmbiente e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }

    public Short getEnumId() {
        return value;
    }
}
