package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * DANFE print format of an NF-e (tpImp).
 */
public enum ConstNFeTipoImpressao {

    SEM_GERACAO_DANFE("0", "Sem geração de DANFE"),
    DANFE_NORMAL_RETRATO("1", "DANFE normal, retrato"),
    DANFE_NORMAL_PAISAGEM("2", "DANFE normal, paisagem"),
    DANFE_SIMPLIFICADO("3", "DANFE simplificado"),
    DANFE_NFCE("4", "DANFE da NFC-e"),
    DANFE_NFCE_MENSAGEM_ELETRONICA("5", "DANFE da NFC-e em mensagem eletrônica");

    public final String value;
    private final String descricao;

    ConstNFeTipoImpressao(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeTipoImpressao valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeTipoImpressao e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
