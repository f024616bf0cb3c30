/*
 * Declares the NFS-e billing options with the same shape as the other dynamic options: a label, a
 * section from EnumConstOpFatNFSeOpSections, a value type and a text default. Its one option is
 * Long-typed and points to the component that processes the NFS-e XML. getCodigo returns the
 * constant's name as the stored key.
 */
package com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic NFS-e billing options, stored as codigo/valor rows.
 */
public enum EnumConstOpFaturamentoNFSeOp implements EnumOpDinamicasInterface {

    /**
     * The default is null, so no component is set until one is chosen, and readers must handle a
     * missing value.
     */
    SMART_PROCESSAMENTO_XML_NFSE("Componente inteligente que processa o XML da NFS-e", EnumConstOpFatNFSeOpSections.PROCESSAMENTO, Long.class, null);

    private final String descricao;
    private final EnumConstOpFatNFSeOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpFaturamentoNFSeOp(String descricao, EnumConstOpFatNFSeOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpFatNFSeOpSections getSection() {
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
        // The key is the constant name, so renaming this constant detaches it from its stored
        // value.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
