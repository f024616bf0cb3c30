package com.fenrevio.basementor.constants.enums.mensagemmuralusuario;


public enum EnumConstMensagemChaveMural {

    CHAVE_MSG_CRITICA_NF_TERC_CEST_MURAL(0, "Chave msg critica nf terc cest mural"),
    CHAVE_MSG_CRITICA_NF_TERC_END_MURAL(1, "Chave msg critica nf terc end mural"),
    CHAVE_MSG_CRITICA_NF_TERC_NCM_EX_MURAL(2, "Chave msg critica nf terc ncm ex mural"),
    CHAVE_MSG_CRITICA_NF_TERC_NCM_MURAL(3, "Chave msg critica nf terc ncm mural");

    public final short value;
    private final String descricao;

    EnumConstMensagemChaveMural(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
