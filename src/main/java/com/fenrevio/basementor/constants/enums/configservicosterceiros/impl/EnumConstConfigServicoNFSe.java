package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the Focus NFe (NFS-e) third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum EnumConstConfigServicoNFSe implements EnumBaseInterface<String, String> {

    ID_EMPRESA("ID_EMPRESA", "Empresas"),
    TOKEN("TOKEN", "Token da API"),
    AMBIENTE("AMBIENTE", "Ambiente (1 - Produção, 2 - Homologação)");

    public final String value;
    private final String descricao;

    EnumConstConfigServicoNFSe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }

    public String getEnumId() {
        return value;
    }

    public String getEnumDesc() {
        return descricao;
    }
}
