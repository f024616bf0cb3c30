package com.fenrevio.basementorrules.constants;

/**
 * Yes/no flag of the tax models that decide whether an amount enters a tax base.
 */
public enum EnumConstSimNaoImp {

    NAO("0", "Não"),
    SIM("1", "Sim");

    public final String value;
    private final String descricao;

    EnumConstSimNaoImp(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * The flag stored as "1"/"0" (also "S"/"N", "true"/"false"); null or blank gives null.
     */
    public static EnumConstSimNaoImp get(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String v = value.trim();
        if ("1".equals(v) || "S".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v)) {
            return SIM;
        }
        if ("0".equals(v) || "N".equalsIgnoreCase(v) || "false".equalsIgnoreCase(v)) {
            return NAO;
        }
        return null;
    }
}
