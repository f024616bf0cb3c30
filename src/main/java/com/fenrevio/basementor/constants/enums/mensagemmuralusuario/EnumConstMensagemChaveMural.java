package com.fenrevio.basementor.constants.enums.mensagemmuralusuario;

/**
 * Prefixes of the keys of the wall messages (mural) created by the critical review of third-party invoices.
 */
public enum EnumConstMensagemChaveMural {

    CHAVE_MSG_CRITICA_NF_TERC_END_MURAL("CRITICA_NF_TERC_END", "Crítica de endereço de nota de terceiros"),
    CHAVE_MSG_CRITICA_NF_TERC_NCM_MURAL("CRITICA_NF_TERC_NCM", "Crítica de NCM de nota de terceiros"),
    CHAVE_MSG_CRITICA_NF_TERC_CEST_MURAL("CRITICA_NF_TERC_CEST", "Crítica de CEST de nota de terceiros"),
    CHAVE_MSG_CRITICA_NF_TERC_NCM_EX_MURAL("CRITICA_NF_TERC_NCM_EX", "Crítica de EX do NCM de nota de terceiros");

    public final String value;
    private final String descricao;

    EnumConstMensagemChaveMural(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }
}
