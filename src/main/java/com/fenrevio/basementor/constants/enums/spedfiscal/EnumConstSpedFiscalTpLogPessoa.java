package com.fenrevio.basementor.constants.enums.spedfiscal;

/**
 * Fields of the participant register (SPED Fiscal 0150) whose changes are logged for register 0175; the value is
 * the field number (NR_CAMPO), kept in LogPessoa.codCampo.
 */
public enum EnumConstSpedFiscalTpLogPessoa {

    NOME_PESSOA("03", "Nome"),
    COD_PAIS("04", "Código do país"),
    CNPJ("05", "CNPJ"),
    CPF("06", "CPF"),
    COD_MUNICIPIO("08", "Código do município"),
    SUFRAMA("09", "Inscrição SUFRAMA"),
    ENDERECO("10", "Endereço"),
    NUMERO("11", "Número"),
    COMPLEMENTO("12", "Complemento"),
    BAIRRO("13", "Bairro");

    public final String value;
    private final String descricao;

    EnumConstSpedFiscalTpLogPessoa(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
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
            if (e.value.equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
