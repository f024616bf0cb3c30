/*
 * Equipment maintenance options stored as codigo/valor rows. Every current constant belongs to the
 * ORDEM_SERVICO section, is typed Short and defaults to the text "0". getCodigo uses name(), so
 * each constant's identifier is the stored key.
 */
package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic equipment maintenance options, stored as codigo/valor rows.
 */
public enum EnumConstOpManutencEquipOp implements EnumOpDinamicasInterface {

    GERAR_DIAGNOSTICO_PEDIDO_PRODUTOS("Gerar diagnóstico na ordem de serviço criada pelo pedido de produtos", EnumConstOpManutencEquipOpSections.ORDEM_SERVICO, Short.class, "0"),
    /**
     * tipo records Short as the value type, while defValue keeps the default as the text "0".
     */
    TIPO_BAIXA_ESTOQUE("Tipo de baixa do estoque das peças consumidas", EnumConstOpManutencEquipOpSections.ORDEM_SERVICO, Short.class, "0");

    private final String descricao;
    private final EnumConstOpManutencEquipOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpManutencEquipOp(String descricao, EnumConstOpManutencEquipOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpManutencEquipOpSections getSection() {
        return section;
    }

    public Class<?> getTipo() {
        return tipo;
    }

    public String getDefValue() {
        return defValue;
    }

    /**
     * Key of the option, stored with its value in the options table.
     */
    public String getCodigo() {
        // Renaming a constant changes the key used for its stored row.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
