/*
 * Each WMS option records its label, its section from EnumConstWmsOpSections, the Java type of its
 * value, and a default held as text. getCodigo supplies the constant name as the row key.
 */
package com.fenrevio.basementor.constants.enums.wmsopcoes;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic WMS options, stored as codigo/valor rows. Yes/no options hold 0 or 1.
 */
public enum EnumConstWmsOpcoesOp implements EnumOpDinamicasInterface {

    CRIAR_ENT_WMS_MESMO_SEM_MOV_ESTOQUE("Criar a entrada no WMS mesmo sem movimentar o estoque", EnumConstWmsOpSections.ENTRADA, Short.class, "0"),
    /**
     * This is the only Long-typed option and the only one with a null default. Every Short option
     * here defaults to "0".
     */
    ENDERECO_UNICO_ENTRADA_WMS("Endereço único das entradas no WMS", EnumConstWmsOpSections.ENTRADA, Long.class, null),
    /**
     * The default "0" equals the value of EnumConstTipoSugestaoEmbWms.NAO_SUGERIR.
     */
    SUGERIR_END_VAZIOS("Sugestão de endereços vazios", EnumConstWmsOpSections.ENDERECAMENTO, Short.class, "0"),
    /**
     * The default "0" equals the value of EnumConstTipoEnderecamentoWms.ENDERECO_GENERICO.
     */
    TIPO_ENDERECAMENTO("Tipo de endereçamento", EnumConstWmsOpSections.ENDERECAMENTO, Short.class, "0"),
    GERAR_SAIDA_WMS_SEM_CONFIRMACAO("Gerar a saída do WMS sem confirmação", EnumConstWmsOpSections.SEPARACAO, Short.class, "0"),
    REPLICAR_EMB_WMS_EXPEDICAO("Replicar as embalagens do WMS na expedição", EnumConstWmsOpSections.SEPARACAO, Short.class, "0"),
    VALIDAR_EMBALAGENS_PRODUTO("Validar as embalagens do produto", EnumConstWmsOpSections.SEPARACAO, Short.class, "0"),
    NAO_PERMITE_PED_WMS_COM_QUANT_MAIOR_QUE_EST("Não permitir pedido do WMS com quantidade maior que o estoque", EnumConstWmsOpSections.PEDIDO, Short.class, "0");

    private final String descricao;
    private final EnumConstWmsOpSections section;
    private final Class<?> tipo;
    /**
     * The default is stored as text whatever tipo is, so any conversion to tipo must accept null,
     * as with ENDERECO_UNICO_ENTRADA_WMS.
     */
    private final String defValue;

    EnumConstWmsOpcoesOp(String descricao, EnumConstWmsOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstWmsOpSections getSection() {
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
        // Because the key comes from name(), renaming a constant changes the key under which its
        // value is read and written.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
