package com.fenrevio.basementor.constants.enums.configuracaocertificado;

/**
 * Environment of the SEFAZ web services (tpAmb): 1 production, 2 homologation (tests).
 */
public enum ConstAmbiente {

    PRODUCAO(1, "Produção"),
    HOMOLOGACAO(2, "Homologação");

    public final short value;
    private final String descricao;

    ConstAmbiente(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return String.valueOf(value);
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstAmbiente valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstAmbiente e : values()) {
            if (String.valueOf(e.value).equals(value.trim())) {
                return e;
            }
        }
        return null;
    }
}
