/*
 * System options stored as codigo/valor rows. Each constant holds a label, a section from
 * EnumConstOpSistemaOpSections, a value type and a textual default that may be null. getCodigo
 * returns name(), so the constant's identifier is the key.
 */
package com.fenrevio.basementor.constants.enums.opcoessistema;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic system options (opções do sistema), stored as codigo/valor rows.
 */
public enum EnumConstOpSistemaOp implements EnumOpDinamicasInterface {

    /**
     * String-typed with a null default, so these rows have no preset value; the same holds for
     * QUANTIDADE_TAREFAS_SIMULTANEAS.
     */
    TAMANHO_MAXIMO_ARQUIVOS_ANEXOS_SISTEMA("Tamanho máximo dos arquivos anexos", EnumConstOpSistemaOpSections.ARQUIVOS, String.class, null),
    DIMENSOES_MAXIMAS_IMAGEM_ANEXOS("Dimensões máximas das imagens anexas", EnumConstOpSistemaOpSections.ARQUIVOS, String.class, null),
    PERMITIR_RECUPERAR_SENHA("Permitir recuperar a senha", EnumConstOpSistemaOpSections.SEGURANCA, Short.class, "0"),
    /**
     * Short-typed like PERMITIR_RECUPERAR_SENHA, and both default to the text "0".
     */
    PROVEDOR_CONSULTA_ENDERECOS("Provedor da consulta de endereços", EnumConstOpSistemaOpSections.SERVICOS, Short.class, "0"),
    /**
     * The only Integer-typed option here; getTipo reports Integer.class while getDefValue returns
     * null.
     */
    QUANTIDADE_TAREFAS_SIMULTANEAS("Quantidade de tarefas simultâneas", EnumConstOpSistemaOpSections.SERVICOS, Integer.class, null);

    private final String descricao;
    private final EnumConstOpSistemaOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpSistemaOp(String descricao, EnumConstOpSistemaOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpSistemaOpSections getSection() {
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
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
