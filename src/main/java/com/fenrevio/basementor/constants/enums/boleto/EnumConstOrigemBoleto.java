/*
 * Pairs each origin of a boleto in the billing centre with a short code from 0 to 6 and a label.
 */
package com.fenrevio.basementor.constants.enums.boleto;

/**
 * Origin of a boleto shown in the billing centre.
 */
public enum EnumConstOrigemBoleto {

    PEDIDO(0, "Pedido"),
    NOTA_PROPRIA(1, "Nota fiscal própria"),
    CONTRATO_LOCACAO(2, "Contrato de locação"),
    PEDIDO_COMERCIO(3, "Pedido do comércio"),
    RPS(4, "RPS"),
    RENEGOCIACAO(5, "Renegociação"),
    NFCE(6, "NFC-e");

    public final short value;
    private final String descricao;

    EnumConstOrigemBoleto(int value, String descricao) {
        // The int literal is narrowed to short; every code here fits, so none changes.
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
