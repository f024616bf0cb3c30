package com.fenrevio.basementor.constants.enums.eventoosproducao;

/**
 * Kind of production service order whose events are analysed: production line or made to order.
 */
public enum EnumTipoEventoOSProducao {

    LINHA_PRODUCAO(0, "Linha de produção"),
    SOB_ENCOMENDA(1, "Sob encomenda");

    public final short value;
    private final String descricao;

    EnumTipoEventoOSProducao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
