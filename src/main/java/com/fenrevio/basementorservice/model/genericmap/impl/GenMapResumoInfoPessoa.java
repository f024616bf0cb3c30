/*
 * Keys for GenericMapValues; getValue and toString return a code that equals the name for most
 * constants.
 */
package com.fenrevio.basementorservice.model.genericmap.impl;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapResumoInfoPessoa implements GenericEnumInterface {

    DATA_LIBERACAO_LIMITE("DATA_LIBERACAO_LIMITE"),
    DIAS_LIBERACAO_LIMITE("DIAS_LIBERACAO_LIMITE"),
    LIMITE_CREDITO_PEDIDO("LIMITE_CREDITO_PEDIDO"),
    LIMITE_CREDITO_FINANCEIRO("LIMITE_CREDITO_FINANCEIRO"),
    HABILITAR_COMPRAS("HABILITAR_COMPRAS"),
    /**
     * The code is spelled "NAO_AVALIAR_FINACEIRO", differing from the constant name, so lookups by
     * text must use this exact string.
     */
    NAO_AVALIAR_FINANCEIRO("NAO_AVALIAR_FINACEIRO"),
    /**
     * The code spells out VENCIDO where the name ends in VENC.
     */
    DIAS_TOLERANCIA_SALDO_VENC("DIAS_TOLERANCIA_SALDO_VENCIDO");

    private final String codigo;

    GenMapResumoInfoPessoa(String codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getValue() {
        return this.codigo;
    }

    @Override
    public String toString() {
        return getValue();
    }

}
