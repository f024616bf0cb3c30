package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Buyer presence indicator of an NF-e (indPres) in the NF-e layout.
 */
public enum ConstNFeIndicadorPresenca {

    NAO_APLICA("0", "Não se aplica"),
    OPERACAO_PRESENCIAL("1", "Operação presencial"),
    OPERACAO_NAO_PRESENCIAL_INTERNET("2", "Operação não presencial - internet"),
    OPERACAO_NAO_PRESENCIAL_TELEATENDIMENTO("3", "Operação não presencial - teleatendimento"),
    NFCE_EM_OPERACAO_COM_ENTREGA_DOMICILIO("4", "NFC-e em operação com entrega a domicílio"),
    OPERACAO_PRESENCIAL_FORA_ESTABELECIMENTO("5", "Operação presencial, fora do estabelecimento"),
    OPERACAO_NAO_PRESENCIAL_OUTROS("9", "Operação não presencial - outros");

    public final String value;
    private final String descricao;

    ConstNFeIndicadorPresenca(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeIndicadorPresenca valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeIndicadorPresenca e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
