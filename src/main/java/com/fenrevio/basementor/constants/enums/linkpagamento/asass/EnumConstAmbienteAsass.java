package com.fenrevio.basementor.constants.enums.linkpagamento.asass;

/**
 * Environments of the Asaas API and their base addresses.
 */
public enum EnumConstAmbienteAsass {

    SANDBOX(0, "Sandbox (testes)", "https://sandbox.asaas.com/api/v3"),
    PRODUCAO(1, "Produção", "https://api.asaas.com/v3");

    public final short value;
    private final String descricao;
    private final String url;

    EnumConstAmbienteAsass(int value, String descricao, String url) {
        this.value = (short) value;
        this.descricao = descricao;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The environment of the PRODUCAO setting of the Asaas configuration: an affirmative value ("1", "S", "SIM",
     * "TRUE") is production, anything else, null included, is the sandbox.
     */
    public static EnumConstAmbienteAsass get(String producao) {
        if (producao == null) {
            return SANDBOX;
        }
        String v = producao.trim().toUpperCase();
        if (v.equals("1") || v.equals("S") || v.equals("SIM") || v.equals("TRUE")) {
            return PRODUCAO;
        }
        return SANDBOX;
    }
}
