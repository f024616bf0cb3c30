package com.fenrevio.basementor.constants.enums.spedfiscal;

/**
 * Fields of the participant register (SPED Fiscal 0150) whose changes are logged for register 0175; the value is
 * the field number (NR_CAMPO), kept in LogPessoa.codCampo.
 */
public enum EnumConstSpedFiscalTpLogPessoa {

    NOME_PESSOA(3, "Nome"),
    COD_PAIS(4, "Código do país"),
    CNPJ(5, "CNPJ"),
    CPF(6, "CPF"),
    COD_MUNICIPIO(8, "Código do município"),
    SUFRAMA(9, "Inscrição SUFRAMA"),
    ENDERECO(10, "Endereço"),
    NUMERO(11, "Número"),
    COMPLEMENTO(12, "Complemento"),
    BAIRRO(13, "Bairro");

    public final Integer value;
    private final String descricao;

    EnumConstSpedFiscalTpLogPessoa(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Integer getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstSpedFiscalTpLogPessoa get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstSpedFiscalTpLogPessoa e : values()) {
            if (String.valueOf(e.value).equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
