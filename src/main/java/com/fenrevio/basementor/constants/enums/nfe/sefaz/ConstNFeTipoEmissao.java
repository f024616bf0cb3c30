package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Issue type of an NF-e (tpEmis) in the NF-e layout.
 */
public enum ConstNFeTipoEmissao {

    EMISSAO_NORMAL("1", "Emissão normal"),
    CONTINGENCIA_FS_IA("2", "Contingência FS-IA"),
    CONTINGENCIA_DPEC("4", "Contingência EPEC/DPEC"),
    CONTINGENCIA_FSDA("5", "Contingência FS-DA"),
    CONTINGENCIA_SVCAN("6", "Contingência SVC-AN"),
    CONTINGENCIA_SVCRS("7", "Contingência SVC-RS"),
    CONTIGENCIA_OFFLINE("9", "Contingência off-line da NFC-e");

    public final String value;
    private final String descricao;

    ConstNFeTipoEmissao(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeTipoEmissao valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeTipoEmissao e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
