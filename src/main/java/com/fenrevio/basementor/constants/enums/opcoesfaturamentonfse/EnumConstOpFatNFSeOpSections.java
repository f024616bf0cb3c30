/*
 * Holds the single section of the NFS-e billing options, PROCESSAMENTO. getCodigo returns its
 * name, and getDescricao returns the label shown for it.
 */
package com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse;

import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Sections of the NFS-e billing options (opções de faturamento de NFS-e).
 */
public enum EnumConstOpFatNFSeOpSections implements EnumOpSectionDinamicasInterface {

    PROCESSAMENTO("Processamento das NFS-e");

    private final String descricao;

    EnumConstOpFatNFSeOpSections(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
