package com.fenrevio.basementor.constants.enums.opcoesqrcode;


public enum EnumConstTokensModeloQrCode {

    CNPJ_FORNECEDOR(0, "Cnpj fornecedor"),
    CNPJ_TRANSPORTADOR(1, "Cnpj transportador"),
    CODIGO_PRODUTO(2, "Codigo produto"),
    CPF_MOTORISTA(3, "Cpf motorista"),
    PESO_BRUTO(4, "Peso bruto"),
    PESO_LIQUIDO(5, "Peso liquido"),
    PLACA(6, "Placa");

    public final short value;
    private final String descricao;

    EnumConstTokensModeloQrCode(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstTokensModeloQrCode get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
