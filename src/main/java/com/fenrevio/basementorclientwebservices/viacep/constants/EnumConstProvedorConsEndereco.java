package com.fenrevio.basementorclientwebservices.viacep.constants;

/**
 * Providers of the address look-up by CEP, by the code stored in the system options.
 */
public enum EnumConstProvedorConsEndereco {

    VIACEP(0, "ViaCEP");

    public final short value;
    private final String descricao;

    EnumConstProvedorConsEndereco(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * The provider of the code; no code (option not set) means ViaCEP, an unknown code null.
     */
    public static EnumConstProvedorConsEndereco get(Short codigo) {
        if (codigo == null) {
            return VIACEP;
        }
        for (EnumConstProvedorConsEndereco e : values()) {
            if (e.value == codigo) {
                return e;
            }
        }
        return null;
    }

    public String getDescricao() {
        return descricao;
    }
}
