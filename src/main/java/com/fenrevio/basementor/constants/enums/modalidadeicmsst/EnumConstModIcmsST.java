package com.fenrevio.basementor.constants.enums.modalidadeicmsst;

/**
 * Modality of the ICMS ST base (modBCST of the NF-e).
 */
public enum EnumConstModIcmsST {

    PRECO_TAB_MAX_SUG("0", "Preço tabelado ou máximo sugerido"),
    LISTA_NEGATIVA("1", "Lista negativa (valor)"),
    LISTA_POSITIVA("2", "Lista positiva (valor)"),
    LISTA_NEUTRA("3", "Lista neutra (valor)"),
    MARGEM_VLR_AGREG("4", "Margem de valor agregado (%)"),
    PAUTA("5", "Pauta (valor)"),
    VALOR_OPERACAO("6", "Valor da operação");

    public final String value;
    private final String descricao;

    EnumConstModIcmsST(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstModIcmsST get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstModIcmsST e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
