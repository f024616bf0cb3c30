package com.fenrevio.basementor.constants.enums.carteiracobranca;

/**
 * Choices of the TIPO_PROTESTO option of a billing wallet (carteira de cobrança): how the bank protests an unpaid
 * boleto. The id is the text stored as the option's value.
 */
public enum EnumConstOpCartCobTpProtestoOp {

    CONFORME_CONVENIO(0, "Conforme cadastro do convênio"),
    PROTESTAR_DIAS_CORRIDOS(1, "Protestar em dias corridos"),
    PROTESTAR_DIAS_UTEIS(2, "Protestar em dias úteis");

    public final short value;
    private final String descricao;

    EnumConstOpCartCobTpProtestoOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        return String.valueOf(value);
    }
}
