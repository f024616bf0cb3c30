package com.fenrevio.basementor.constants.enums.opcoesqrcode;

/**
 * Tokens a QR code model can read. The value is the key (TokenQrCode.chave) of the token.
 */
public enum EnumConstTokensModeloQrCode {

    CNPJ_FORNECEDOR("CNPJ_FORNECEDOR", "CNPJ do fornecedor"),
    CODIGO_PRODUTO("CODIGO_PRODUTO", "Código do produto"),
    CNPJ_TRANSPORTADOR("CNPJ_TRANSPORTADOR", "CNPJ do transportador"),
    CPF_MOTORISTA("CPF_MOTORISTA", "CPF do motorista"),
    PESO_BRUTO("PESO_BRUTO", "Peso bruto"),
    PESO_LIQUIDO("PESO_LIQUIDO", "Peso líquido"),
    PLACA("PLACA", "Placa do veículo");

    public final String value;
    private final String descricao;

    EnumConstTokensModeloQrCode(String value, String descricao) {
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
    public static EnumConstTokensModeloQrCode get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTokensModeloQrCode e : values()) {
            if (e.value.equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
