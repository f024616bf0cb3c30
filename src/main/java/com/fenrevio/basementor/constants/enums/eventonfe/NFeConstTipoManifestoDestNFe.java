package com.fenrevio.basementor.constants.enums.eventonfe;

/**
 * Recipient manifestation events of an NF-e (manifestação do destinatário) by their event code (tpEvento).
 */
public enum NFeConstTipoManifestoDestNFe {

    CONFIRMACAO_DA_OPERACAO("210200", "Confirmação da operação"),
    CIENCIA_DA_EMISSAO("210210", "Ciência da emissão"),
    DESCONHECIMENTO_DA_OPERACAO("210220", "Desconhecimento da operação"),
    OPERACAO_NAO_REALIZADA("210240", "Operação não realizada");

    public final String value;
    private final String descricao;

    NFeConstTipoManifestoDestNFe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    public String getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static NFeConstTipoManifestoDestNFe valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (NFeConstTipoManifestoDestNFe e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Only "operação não realizada" must be sent with a justification.
     */
    public boolean exigeJustificativa() {
        return this == OPERACAO_NAO_REALIZADA;
    }
}
